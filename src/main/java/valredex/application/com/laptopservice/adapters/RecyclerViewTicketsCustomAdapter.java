/*
 * Binds Ticket entries into ticket_list_row rows: product model, issue description, booking id
 * with an "ID: " prefix, creation date and a status icon. ServiceBookingsListActivity builds it
 * over its bookings list, which the adapter keeps by reference, so getItemCount follows that
 * list's current size.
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
import valredex.application.com.laptopservice.entities.Ticket;

public class RecyclerViewTicketsCustomAdapter extends RecyclerView.Adapter<RecyclerViewTicketsCustomAdapter.TicketsViewHolder> {
    Context context;
    ArrayList<Ticket> ticketArrayList;

    public RecyclerViewTicketsCustomAdapter(Context context, ArrayList<Ticket> ticketArrayList) {
        this.context = context;
        this.ticketArrayList = ticketArrayList;
    }

    @Override
    public TicketsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, leaving RecyclerView to add the row to its parent.
        return new TicketsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketsViewHolder holder, int position) {
        Ticket ticket = ticketArrayList.get(position);
        holder.textViewProductModel.setText(ticket.getP_model());
        holder.textViewIssueDesc.setText(ticket.getIssue_desc());
        // For id "102" the row reads "ID: 102"; a null id throws NullPointerException, since
        // concat needs a non-null argument.
        holder.textViewID.setText("ID: ".concat(ticket.getId()));
        holder.textViewCreateDate.setText(ticket.getCreate_date());
        String statusTxt = ticket.getStatus();
        // Matching is exact and case-sensitive. Any other status sets no icon, so a recycled row
        // keeps its previous image, and a null status throws from the String switch.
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
        return ticketArrayList.size();
    }

    public class TicketsViewHolder extends RecyclerView.ViewHolder {
        TextView textViewProductModel, textViewCategory, textViewIssueDesc, textViewID, textViewCreateDate;
        ImageView imageViewStatus;

        /**
         * Looks up the row views once per inflated row, using the same IDs the AMCASC adapter uses
         * with this layout.
         */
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

}
