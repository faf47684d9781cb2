/*
 * Shows a user's saved addresses in a RecyclerView and lets each one be deleted on the server.
 * Tapping a row's delete icon opens a confirm dialog. Confirming calls deleteAddress with the
 * row's address id, which shows a progress indicator and sends the request with the stored user id
 * and token. On error code 0 the matching entry is removed from the shared list, the list is
 * redrawn, and the empty-state view is shown once nothing is left. On a server or connection
 * failure the progress is hidden and an error dialog gets the subscriber, whose repeatRequest
 * sends the same delete again.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.response.AddressResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.EmptyListView;

public class AddressListAdapter2 extends RecyclerView.Adapter<AddressListAdapter2.AddressViewHolder> {
    /**
     * The caller's list, held by reference and shrunk in place when a delete succeeds, so whoever
     * passed it in sees the removal too.
     */
    private List<AddressResponse> addresses;
    private AppCompatActivity activity;
    /**
     * Made visible only when a delete leaves the list empty; nothing in this adapter hides it
     * again.
     */
    private EmptyListView emptyView;

    public AddressListAdapter2(AppCompatActivity activity, List<AddressResponse> addresses, EmptyListView emptyView) {
        this.activity = activity;
        this.addresses = addresses;
        this.emptyView = emptyView;
    }

    /**
     * position is the adapter position at tap time, but the id is read only when the user
     * confirms, so it belongs to whatever entry sits at that index at that moment.
     */
    private void showDeleteDialog(final int position) {
        DialogUtils.showConfirmDialog(
                activity,
                activity.getString(R.string.delete_address),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteAddress(addresses.get(position).getId());
                    }
                });
    }

    /**
     * Builds a subscriber that captures addressId, then sends the delete only if a user id and a
     * token are stored.
     */
    public void deleteAddress(final int addressId) {
        CommonUtils.showProgress(activity);
        LoginRetrySubscriber<DataWithErrorResponse<StatusResponse>> retrySubscriber = new LoginRetrySubscriber<DataWithErrorResponse<StatusResponse>>() {
            @Override
            public void onGetError(Throwable e) {
                CommonUtils.hideProgress(activity);
                // The subscriber itself is handed to the dialog, which gives the dialog access to
                // repeatRequest.
                DialogUtils.showServerErrorDialog(activity, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                CommonUtils.hideProgress(activity);
                DialogUtils.showInternetErrorDialog(activity, this);
            }

            @Override
            public void repeatRequest() {
                // Starts a fresh call, with a new subscriber and a new progress indicator, instead
                // of reusing this one.
                deleteAddress(addressId);
            }

            @Override
            public void onGetData(DataWithErrorResponse<StatusResponse> dataWithErrorResponse) {
                CommonUtils.hideProgress(activity);
                // Success means a non-null response with error code 0. The entry is then found by
                // id rather than by position, because rows may have moved since the dialog opened.
                // Example: deleting id 42 from [17, 42, 9] removes index 1 and leaves [17, 9].
                if (dataWithErrorResponse != null && dataWithErrorResponse.getErrorCode() == 0) {
                    for (int i = 0; i < addresses.size(); i++) {
                        if (addresses.get(i).getId() == addressId) {
                            addresses.remove(i);
                            notifyDataSetChanged();
                            if (addresses.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            // Stops at the first match, so if an id appears twice only one copy is
                            // removed.
                            return;
                        }
                    }
                }
                // Reached on any non-zero code, and also on code 0 when no entry had the id; a
                // null response ends here with no message.
                if (dataWithErrorResponse == null) {
                    return;
                }
                // A dialog appears only when the server message is non-empty, and its click
                // listener takes no action.
                if (CommonUtils.isNotEmpty((dataWithErrorResponse.getErrorMessage()))) {
                    DialogUtils.showConfirmGoOnDialog(
                            activity,
                            dataWithErrorResponse.getErrorMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                }
            }
        };
        int userid = App.getAppState().getAppSettings().getUserId();
        String token = App.getAppState().getAppSettings().getUserToken();
        // A zero user id or an empty token stops here, before any network call is made.
        if (userid == 0 || !CommonUtils.isNotEmpty(token)) {
            return;
        }
        App.getAppState().getFavouriteService().deleteAddress(userid, token, addressId, retrySubscriber);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        // When the value is empty the text is not set, so a reused holder keeps the text it showed
        // before.
        if (CommonUtils.isNotEmpty(addresses.get(holder.getAdapterPosition()).getValue())) {
            holder.textView.setText(addresses.get(holder.getAdapterPosition()).getValue());
        }
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_profile_address, parent, false);
        AddressViewHolder addressViewHolder = new AddressViewHolder(view);
        return addressViewHolder;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * An inner, non-static class, so its delete click can call the adapter's showDeleteDialog.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView deleteIcon;

        public AddressViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.view_item_profile_address_text);
            deleteIcon = itemView.findViewById(R.id.view_item_profile_address_delete_icon);
            TextStyler.setRegularFont(textView);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's position when it is clicked, not the
                    // position it was bound with.
                    showDeleteDialog(getAdapterPosition());
                }
            });
        }
    }
}
