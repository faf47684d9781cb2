/*
 * Lists children, each row showing the name followed by an age such as ", 3 years и 5 months"
 * worked out from a dd.MM.yyyy birthday string. Plural forms of years and months come from
 * quantity string resources. A row click, wired once in the holder, opens the child edit screen
 * for the child at the current adapter position. That screen is started for a result with request
 * code 1000.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.MyChildEditActivity;
import ru.norrilia.app.korablikandroid.data.Child;
import ru.norrilia.app.korablikandroid.util.TextStyler;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {

    private Activity activity;
    /**
     * Held by reference, so the caller's changes show up after notifying the adapter.
     */
    private List<Child> children;

    public ChildAdapter(Activity activity, List<Child> children) {
        this.activity = activity;
        this.children = children;
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView infoText;

        public ChildViewHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.view_item_child_info_text);
            TextStyler.setRegularFont(infoText);
            // The child is resolved at click time through getAdapterPosition, so the listener set
            // once at creation stays correct when the holder is recycled.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditChild(children.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_child_info, parent, false);
        return new ChildViewHolder(view);
    }

    // Age as ", N years и M months" since the birthday
    private String formatAge(Child child) {
        // With no birthday the age suffix is empty and the title is the name alone.
        if (child.getBirthday() == null) {
            return "";
        }

        // The birthday is parsed in the device's default locale, and a parse failure drops only
        // the age part, not the row.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        Date date;
        try {
            date = simpleDateFormat.parse(child.getBirthday());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        if (date == null) return "";

        Calendar today = Calendar.getInstance();

        int curYear = today.get(Calendar.YEAR);

        // Calendar months are zero-based, so both sides add one; the difference between them is
        // the same either way.
        int curMonth = today.get(Calendar.MONTH) + 1;

        int curDay = today.get(Calendar.DAY_OF_MONTH);

        Calendar dob = new GregorianCalendar();
        dob.setTime(date);
        int years = curYear - dob.get(Calendar.YEAR);

        int months = curMonth - (dob.get(Calendar.MONTH) + 1);

        int days = curDay - dob.get(Calendar.DAY_OF_MONTH);

        // Example: born 15.09.2020, today 10.03.2024 gives years 4, months -6, days -5, which
        // becomes 3 years and 5 months.
        if (days < 0) months--;
        if (months < 0) {
            years--;
            months += 12;
            if (years < 0) {
                years = 0;
            }
        }


        String age = "";

        // " и " is added only when there are both years and months; an age under one month yields
        // no text at all.
        if (years > 0) {
            age += ", " + activity.getResources().getQuantityString(R.plurals.number_of_years, years, years);
            if (months > 0) {
                age += " и ";
            }
        }

        // The leading ", " is added here only when there is no years part to carry it.
        if (months > 0) {
            if (age.isEmpty()) {
                age += ", ";
            }
            age += activity.getResources().getQuantityString(R.plurals.number_of_month, months, months);
        }

        return age;
    }

    /**
     * With an empty or missing name the title starts with the age's ", " separator.
     */
    private String formatChildTitle(Child child) {
        String title = "";

        if (child.getName() != null && !child.getName().isEmpty()) {
            title += child.getName();
        }

        title += formatAge(child);

        return title;
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        holder.infoText.setText(formatChildTitle(children.get(position)));
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    /**
     * The child is passed as an intent extra under KEY_CHILD, and request code 1000 lets the
     * calling activity recognise the result.
     */
    private void openEditChild(Child child) {
        final Intent intent = new Intent(activity, MyChildEditActivity.class);
        intent.putExtra(MyChildEditActivity.KEY_CHILD, child);
        activity.startActivityForResult(intent, 1000);
    }
}
