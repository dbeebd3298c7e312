/*
 * Binds a list of user records into rows of a RecyclerView, one row layout per record. The holder
 * looks up each row's views once. onBindViewHolder copies the name, phone, email and creation date
 * into those views and picks a colored dot. getItemCount sizes the list from the same list
 * reference given to the constructor. The dot color comes from a counter kept across all binds, so
 * it follows the order in which rows are bound, not their position.
 */
package valredex.application.com.laptopservice.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.entities.UserDetails;

public class UserDetailsAdapter extends RecyclerView.Adapter<UserDetailsAdapter.MyViewHolder> {

    private List<UserDetails> userDetailsList;
    /**
     * Counts every bind on this adapter; only its value modulo 5 is used, to pick one of five dot
     * drawables.
     */
    int colorIndex = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewName,textViewMobile,textViewNameFirstLetter,textViewRole,
                textViewJoinDate;
        public ImageView imageViewRoundDot;

        public MyViewHolder(View view) {
            super(view);
            textViewName = (TextView) view.findViewById(R.id.text_view_name);
            textViewMobile = (TextView) view.findViewById(R.id.text_view_phone);
            textViewNameFirstLetter = (TextView) view.findViewById(R.id.text_view_name_first_letter);
            textViewRole = (TextView) view.findViewById(R.id.text_view_role);
            textViewJoinDate = (TextView) view.findViewById(R.id.text_view_join_date);
            imageViewRoundDot = (ImageView) view.findViewById(R.id.image_view_round);
        }
    }


    /**
     * Keeps the caller's list reference, so later changes to that list show up in getItemCount and
     * binding.
     */
    public UserDetailsAdapter(List<UserDetails> userDetailsList) {
        this.userDetailsList = userDetailsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.users_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UserDetails userDetail = userDetailsList.get(position);
        holder.textViewName.setText(userDetail.getName());
        holder.textViewMobile.setText(userDetail.getMobile());
        // Takes the first character of the name as the avatar letter; the name must be non-empty,
        // since substring(0,1) throws on an empty string.
        holder.textViewNameFirstLetter.setText(userDetail.getName().substring(0,1));
        // The role view is filled from the email field.
        holder.textViewRole.setText(userDetail.getEmail());
        holder.textViewJoinDate.setText(userDetail.getCreated_at());

        // Example: the seventh bind runs with colorIndex 6, and 6 % 5 is 1, so that row gets the
        // blue dot; the default branch runs only for a negative count, which the modulo yields
        // after int overflow.
        switch (colorIndex%5){
            case 0: holder.imageViewRoundDot.setImageResource(R.drawable.dot_red);
                break;
            case 1: holder.imageViewRoundDot.setImageResource(R.drawable.dot_blue);
                break;
            case 2: holder.imageViewRoundDot.setImageResource(R.drawable.dot_purple);
                break;
            case 3: holder.imageViewRoundDot.setImageResource(R.drawable.dot_orange);
                break;
            case 4: holder.imageViewRoundDot.setImageResource(R.drawable.dot_pink);
                break;
            default: holder.imageViewRoundDot.setImageResource(R.drawable.dot_pink);
                break;
        }

        // Because the counter advances on every bind, a row scrolled away and bound again can come
        // back with a different color.
        colorIndex++;
    }

    @Override
    public int getItemCount() {
        return userDetailsList.size();
    }
}
