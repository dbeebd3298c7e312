/*
 * Binds a list of AMCASC entries into rows of the ticket_list_row layout, which it shares with the
 * tickets adapter. Each row reuses the ticket view IDs: the model view shows the type, the
 * category view the image URL, the issue view the details, the ID view the creation time and the
 * date view the company. A status icon completes the row. setFilter swaps in a copy of a new list
 * and redraws.
 */
package valredex.application.com.laptopservice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.entities.AMCASC;

public class RecyclerViewAMCASCCustomAdapter extends RecyclerView.Adapter<RecyclerViewAMCASCCustomAdapter.TicketsViewHolder> {
    Context context;
    /**
     * Holds the caller's list by reference until setFilter replaces it.
     */
    ArrayList<AMCASC> amcascArrayList;

    public RecyclerViewAMCASCCustomAdapter(Context context, ArrayList<AMCASC> amcascArrayList) {
        this.context = context;
        this.amcascArrayList = amcascArrayList;
    }

    @Override
    public TicketsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketsViewHolder holder, int position) {
        AMCASC amcasc = amcascArrayList.get(position);
        holder.textViewProductModel.setText(amcasc.getType());
        holder.textViewCategory.setText(amcasc.getImgUrl());
        holder.textViewIssueDesc.setText(amcasc.getDetails());
        holder.textViewID.setText(amcasc.getCreated_at());
        holder.textViewCreateDate.setText(amcasc.getCompany());
        String statusTxt = amcasc.getStatus();
        // Only "Completed" and "Pending" set an icon, matched exactly and case-sensitively. Any
        // other value leaves the image as it was, and a null status throws NullPointerException
        // from the String switch.
        switch (statusTxt) {
            case "Completed":
                holder.imageViewStatus.setImageResource(R.drawable.checked);
                break;
            case "Pending":
                holder.imageViewStatus.setImageResource(R.drawable.hourglass);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return amcascArrayList.size();
    }

    public class TicketsViewHolder extends RecyclerView.ViewHolder {
        TextView textViewProductModel, textViewCategory, textViewIssueDesc, textViewID, textViewCreateDate;
        ImageView imageViewStatus;

        public TicketsViewHolder(View itemView) {
            super(itemView);
            textViewProductModel = (TextView) itemView.findViewById(R.id.tv_model);
            textViewIssueDesc = (TextView) itemView.findViewById(R.id.tv_issue_name);
            textViewCategory = (TextView) itemView.findViewById(R.id.tv_category_no);
            textViewID = (TextView) itemView.findViewById(R.id.tv_ticket_id);
            textViewCreateDate = (TextView) itemView.findViewById(R.id.tv_created_date);
            imageViewStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }

    /**
     * Copies the given list into a fresh one, so later changes to the argument do not reach the
     * adapter, then notifies so every visible row rebinds.
     */
    public void setFilter(ArrayList<AMCASC> filteredModelList) {
        amcascArrayList = new ArrayList<>();
        amcascArrayList.addAll(filteredModelList);
        notifyDataSetChanged();
    }

}
