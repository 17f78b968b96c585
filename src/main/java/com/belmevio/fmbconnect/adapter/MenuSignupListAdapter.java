/*
 * Keeps the signup choices in the Post1 objects themselves. Binding reads a row's thali type id
 * and rice flag to set its spinner and check box. The listeners write user changes back to the
 * Post1 at the holder's current adapter position. Every row offers the same spinnerList, and its
 * order is what maps a spinner position to a thali type. Both lists are held by reference, so
 * these changes are visible to the code that passed them in.
 */
package com.belmevio.fmbconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevio.fmbconnect.R;
import com.belmevio.fmbconnect.model.Post1;
import com.belmevio.fmbconnect.model.Post2;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per menu with a thali type spinner over spinnerList and a rice check box. The choices are
 * written back into the row's Post1, which is what the save request sends.
 */
public class MenuSignupListAdapter extends RecyclerView.Adapter<MenuSignupListAdapter.ViewHolder> {

    private List<Post1> menuList;
    private List<Post2> spinnerList;
    private Context context;

    public MenuSignupListAdapter(List<Post1> menuList, List<Post2> spinnerList, Context context) {
        this.menuList = menuList;
        this.spinnerList = spinnerList;
        this.context = context;
    }

    /**
     * Not static, so the listeners it creates can reach menuList and spinnerList.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtDetails, txtCaterer;
        Spinner spThaliType;
        CheckBox chkRice;

        ViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txt_signup_date);
            txtDetails = view.findViewById(R.id.txt_signup_details);
            txtCaterer = view.findViewById(R.id.txt_signup_caterer);
            spThaliType = view.findViewById(R.id.sp_signup_thali_type);
            chkRice = view.findViewById(R.id.chk_signup_rice);
            // The listener is set once per holder, not per bind, so it looks up the row through
            // getAdapterPosition each time instead of a position captured earlier.
            spThaliType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // NO_POSITION means the holder is not bound to any row at the moment, and
                    // using it would index menuList with -1.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Post1 post1 = menuList.get(getAdapterPosition());
                        // The spinner position indexes spinnerList directly because
                        // onBindViewHolder builds the names in the same order.
                        post1.setThaliTypeId(spinnerList.get(position).getThaliTypeId());
                        post1.setThaliTypeName(spinnerList.get(position).getThaliTypeName());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Only user clicks reach this listener; setChecked during binding does not call an
            // OnClickListener, so binding does not write back.
            chkRice.setOnClickListener(v -> menuList.get(getAdapterPosition()).setIsRice(chkRice.isChecked()));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_menu_signup, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Post1 post1 = menuList.get(position);
        holder.txtDate.setText(post1.getMenuDate());
        holder.txtDetails.setText(post1.getMenuDetails());
        holder.txtCaterer.setText(post1.getCatererName());
        List<String> names = new ArrayList<>();
        // Stays at the first type when no id matches; because the loop does not break, the last
        // match wins if ids repeat. For example, a Post1 id of "3" against spinner ids "1" and "2"
        // shows the first type.
        int selected = 0;
        for (int i = 0; i < spinnerList.size(); i++) {
            names.add(spinnerList.get(i).getThaliTypeName());
            // equals is called on the spinner entry's id, so those ids must be non-null; a null id
            // on the Post1 matches nothing.
            if (spinnerList.get(i).getThaliTypeId().equals(post1.getThaliTypeId())) {
                selected = i;
            }
        }
        // A new adapter is set on each bind because recycled rows keep the spinner from the row
        // they showed before.
        holder.spThaliType.setAdapter(new ArrayAdapter<>(context, R.layout.custom_sppiner, names));
        holder.spThaliType.setSelection(selected);
        // A null rice flag shows as unchecked.
        holder.chkRice.setChecked(Boolean.TRUE.equals(post1.getIsRice()));
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
}
