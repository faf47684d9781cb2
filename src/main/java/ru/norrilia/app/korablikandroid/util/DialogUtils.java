/*
 * Builds and shows the app's dialogs: AlertDialogs in AppCompatAlertDialogStyle, plus error
 * DialogFragments. Most of them use createDialogTitle, a styled TextView, as a custom title.
 * Methods that build and show at once skip show() when the activity is finishing and still return
 * the built dialog. The list, adapter and picker variants instead return early and build on the UI
 * thread through runOnUiThread. The error dialogs go through the support FragmentManager under the
 * shared tag "dialog", replacing any earlier one. showLayoutDialog and showLayoutDialogWithCancel
 * only create the dialog, so the caller has to call show().
 */
package ru.norrilia.app.korablikandroid.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.adapter.DialogListAdapter;
import ru.norrilia.app.korablikandroid.adapter.DialogRadioAdapter;
import ru.norrilia.app.korablikandroid.network.RepeatableRequest;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.SearchListItemData;
import ru.norrilia.app.korablikandroid.fragments.InternetErrorDialogFragment;
import ru.norrilia.app.korablikandroid.fragments.ServerErrorDialogFragment;
import ru.norrilia.app.korablikandroid.view.ListWithSearchView;
import ru.norrilia.app.korablikandroid.view.NumberPicker;

public class DialogUtils {
    /**
     * Yes runs the caller's listener. No gets an empty listener, so it only dismisses. Touching
     * outside does not cancel; cancelable is left at the builder default, so back still can.
     */
    public static Dialog showConfirmDialog(Activity context, String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder result = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        result.setMessage(message)
                .setPositiveButton(context.getString(android.R.string.yes), onClickListener)
                .setNegativeButton(context.getString(android.R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog dialog = result.create();
        dialog.setCanceledOnTouchOutside(false);
        // A finishing activity's window should not get a new dialog, so show() is skipped and the
        // unshown dialog is returned.
        if (context.isFinishing()) {
            return dialog;
        }
        dialog.show();

        return dialog;
    }

    /**
     * Delivery chooser inflated from view_dialog_delivery_type, with rows for store pickup,
     * courier and Pvz. An unavailable row gets a grey icon and an explanatory subtitle; an
     * available row gets a green subtitle and a click listener. Only available rows get listeners,
     * so tapping a grey row does nothing. The dialog has no buttons.
     */
    public static Dialog showDeliveryTypeDialog(Activity activity, View.OnClickListener onClickListener,
                                                View.OnClickListener onClickListenerPickup,
                                                View.OnClickListener onClickListenerPvz,
                                                boolean isCourierAvailable, boolean isPickupAvailable,
                                                boolean isPvzAvailable,
                                                String storeAddress, String pickupAddressMore, String pvzAddress) {
        TextView title = createDialogTitle(activity, activity.getString(R.string.delivery_type));

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_delivery_type, null);

        ImageView storeDeliveryIcon = dialogView.findViewById(R.id.view_dialog_delivery_store_icon);
        TextView pickupText = dialogView.findViewById(R.id.view_dialog_delivery_type_pickup);
        TextView pickupSubtext = dialogView.findViewById(R.id.view_dialog_delivery_type_pickup_subtitle);

        // The store address is shown even when pickup is unavailable; only the icon and subtitle
        // change.
        pickupText.setText(storeAddress);

        if(!isPickupAvailable) {
            storeDeliveryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.basket_icon_grey));
            pickupSubtext.setText(R.string.product_not_available_in_stores);
            pickupSubtext.setTextColor(ContextCompat.getColor(activity, R.color.grey_9b));
        } else {
            storeDeliveryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.basket_icon));
            pickupSubtext.setText(R.string.today_free);
            pickupSubtext.setTextColor(ContextCompat.getColor(activity, R.color.main_light_green));

            RelativeLayout pickupLayout = dialogView.findViewById(R.id.view_dialog_delivery_type_pickup_layout);
            pickupLayout.setOnClickListener(onClickListenerPickup);
        }

        ImageView deliveryIcon = dialogView.findViewById(R.id.view_dialog_delivery_pickup_icon);
        TextView courierSubtext = dialogView.findViewById(R.id.view_dialog_delivery_type_courier_subtitle);

        // The remote-config flag "delivery" is checked before the availability arguments for both
        // the courier and Pvz rows. Example: with the flag off and isCourierAvailable true, the
        // courier row still shows temporrary_not_available in grey and gets no listener.
        boolean deliveryOn = App.getRemoteConfig().getBoolean("delivery");

        if(!deliveryOn) {
            deliveryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.delivery_person_grey));
            courierSubtext.setText(R.string.temporrary_not_available);
            courierSubtext.setTextColor(ContextCompat.getColor(activity, R.color.grey_9b));
        } else if(!isCourierAvailable) {
            deliveryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.delivery_person_grey));
            courierSubtext.setText(R.string.product_not_available_for_courier);
            courierSubtext.setTextColor(ContextCompat.getColor(activity, R.color.grey_9b));
        } else {
            // A non-empty pickupAddressMore replaces the generic courier-available text in the
            // subtitle.
            if(CommonUtils.isNotEmpty(pickupAddressMore)) {
                courierSubtext.setText(pickupAddressMore);
            } else {
                courierSubtext.setText(R.string.available_courier_delivery);
            }
            deliveryIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.delivery_person));
            courierSubtext.setTextColor(ContextCompat.getColor(activity, R.color.main_light_green));

            RelativeLayout courierLayout = dialogView.findViewById(R.id.view_dialog_delivery_type_courier_layout);
            courierLayout.setOnClickListener(onClickListener);
        }

        ImageView pvzIcon = dialogView.findViewById(R.id.view_dialog_delivery_pvz_icon);
        TextView pvzSubtext = dialogView.findViewById(R.id.view_dialog_delivery_type_pvz_subtitle);

        // Same decision order as the courier row: the config flag first, then isPvzAvailable, then
        // pvzAddress or the default text.
        if(!deliveryOn) {
            pvzIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pvz_icon_grey));
            pvzSubtext.setText(R.string.temporrary_not_available);
            pvzSubtext.setTextColor(ContextCompat.getColor(activity, R.color.grey_9b));
        } else if(!isPvzAvailable) {
            pvzIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pvz_icon_grey));
            pvzSubtext.setText(R.string.product_not_available_for_pvz);
            pvzSubtext.setTextColor(ContextCompat.getColor(activity, R.color.grey_9b));
        } else {
            if(CommonUtils.isNotEmpty(pvzAddress)) {
                pvzSubtext.setText(pvzAddress);
            } else {
                pvzSubtext.setText(R.string.available_pvz_delivery);
            }
            pvzIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pvz_icon));
            pvzSubtext.setTextColor(ContextCompat.getColor(activity, R.color.main_light_green));

            RelativeLayout pvzLayout = dialogView.findViewById(R.id.view_dialog_delivery_type_pvz_layout);
            pvzLayout.setOnClickListener(onClickListenerPvz);
        }

        AlertDialog.Builder result = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        result.setCustomTitle(title);

        result.setView(dialogView);

        AlertDialog dialog = result.create();

        if (activity.isFinishing()) {
            return dialog;
        }
        dialog.show();

        return dialog;
    }

    /**
     * Only creates the dialog; showing it is up to the caller. The keyboard is requested visible
     * so a field inside layout can take input at once. layout becomes the dialog's content view,
     * so it must not already have a parent.
     */
    public static AlertDialog showLayoutDialog(Activity activity, String title, LinearLayout layout,
                                               DialogInterface.OnClickListener onClickListener){
        TextView dialogTitle = createDialogTitle(activity, title);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setView(layout)
                .setCustomTitle(dialogTitle)
                .setPositiveButton(R.string.ready, onClickListener);
        AlertDialog alertDialog = alertDialogBuilder.create();
        if(alertDialog.getWindow() != null) {
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return alertDialog;
    }

    /**
     * Same as showLayoutDialog plus a Close button wired to onClickListenerCancel; this one is
     * also not shown here.
     */
    public static AlertDialog showLayoutDialogWithCancel(Activity activity, String title,
                                                         LinearLayout layout,
                                                         DialogInterface.OnClickListener onClickListener,
                                                         DialogInterface.OnClickListener onClickListenerCancel){
        TextView dialogTitle = createDialogTitle(activity, title);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setView(layout)
                .setCustomTitle(dialogTitle)
                .setPositiveButton(R.string.ready, onClickListener)
                .setNegativeButton(R.string.close, onClickListenerCancel);
        AlertDialog alertDialog = alertDialogBuilder.create();
        if(alertDialog.getWindow() != null) {
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return alertDialog;
    }

    /**
     * Passes a null value, so no PhoneMask is attached to the input.
     */
    public static Dialog showEditTextDialog(Activity activity, String fieldName, String hint, TextView target) {
        return showEditTextDialogWithValue(activity, fieldName, hint, target, null);
    }

    /**
     * One-field input dialog that writes the entered text into target when Ready is pressed; Close
     * dismisses and leaves target untouched. A non-null value attaches PhoneMask to the field.
     */
    public static AlertDialog showEditTextDialogWithValue(Activity activity, String fieldName,
                                                      final String hint,
                                                      final TextView target, String value){

        final LinearLayout linearLayout = new LinearLayout(activity);
        final int padding = CommonUtils.dpToPx(activity, 20);
        linearLayout.setPadding(padding, 0, padding, 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final EditText input = new EditText(activity);

        input.setHint(hint);

        if(value != null) {
            PhoneMask.attachMask(input, value);
        }

        TextView title = createDialogTitle(activity, fieldName);

        linearLayout.addView(input);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

        alertDialogBuilder
                .setView(linearLayout)
                .setCustomTitle(title)
                .setPositiveButton(R.string.ready, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        target.setText(input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.close, null);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        if(alertDialog.getWindow() != null) {
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        if (activity.isFinishing()) {
            return alertDialog;
        }

        alertDialog.show();
        // getButton only returns the button once show() has built the dialog's views, so this
        // lookup must follow show(). If it is still null, both the empty-text check and the
        // prefill below are skipped.
        final Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        if (okButton == null) {
            return alertDialog;
        }

        // Ready stays disabled while the field is empty. The watcher is added before the prefill
        // so the setText calls below run it and set the starting state of the button.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                okButton.setEnabled(s.length() != 0);
            }
        });

        // Prefills from target's current text and moves the cursor to the end. An empty target
        // still gets setText(""), which runs the watcher, so Ready starts disabled.
        String fieldValue = target.getText().toString();
        if (CommonUtils.isNotEmpty(fieldValue)) {
            input.setText(fieldValue);
            input.setSelection(fieldValue.length());
        } else {
            input.setText("");
        }

        return alertDialog;
    }

    /**
     * Shows a single Go on button wired to the caller's listener; touching outside does not
     * dismiss.
     */
    public static Dialog showConfirmGoOnDialog(Activity context, String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder result = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        result.setMessage(message)
                .setPositiveButton(context.getString(R.string.go_on), onClickListener);

        AlertDialog dialog = result.create();
        dialog.setCanceledOnTouchOutside(false);

        if (context.isFinishing()) {
            return dialog;
        }
        dialog.show();
        return dialog;
    }

    /**
     * A null activity is ignored. Any fragment tagged "dialog", which can be either error dialog,
     * is removed in the same transaction, so a new error replaces the previous one instead of
     * stacking on it. addToBackStack(null) lets back undo the whole transaction.
     */
    public static void showInternetErrorDialog(AppCompatActivity activity, RepeatableRequest repeatableRequest) {
        if(activity == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment prevDialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prevDialog != null) {
            fragmentTransaction.remove(prevDialog);
        }
        fragmentTransaction.addToBackStack(null);
        InternetErrorDialogFragment dialog = InternetErrorDialogFragment.newInstance();
        dialog.show(fragmentTransaction, "dialog");
        // The retry callback is given to the fragment instance after show() has queued the
        // transaction.
        dialog.setOnRepeatRequest(repeatableRequest);
    }

    /**
     * Uses ListWithSearchView as a plain list: the search field is hidden, the top margin is
     * removed and each item gets linesCount lines. Item clicks go to onClickListener. The dialog
     * has no buttons, and this method adds no dismissal on click.
     */
    public static Dialog showSearchListDialog(Activity activity, String title, List<SearchListItemData> searchList,
                                              int linesCount, View.OnClickListener onClickListener) {
        ListWithSearchView listWithSearchView = new ListWithSearchView(activity);
        listWithSearchView.setItemLinesCount(linesCount);
        listWithSearchView.initData(searchList, onClickListener);
        listWithSearchView.getEditText().setVisibility(View.GONE);
        listWithSearchView.hideTopMarginRecyclerView();

        TextView titleView = createDialogTitle(activity, title);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCustomTitle(titleView);

        alertDialogBuilder.setView(listWithSearchView);
        AlertDialog dialog = alertDialogBuilder.create();

        if (activity.isFinishing()) {
            return dialog;
        }

        dialog.show();

        return dialog;
    }

    /**
     * Uses one line per item.
     */
    public static Dialog showSearchListDialogDefault(Activity activity, String title, List<SearchListItemData> searchList,
                                                     View.OnClickListener onClickListener) {
        return showSearchListDialog(activity, title, searchList, 1, onClickListener);
    }


    /**
     * runOnUiThread runs at once on the UI thread and otherwise posts the runnable, so this can be
     * called from worker threads. Tapping a row calls onClickListener with its position and then
     * closes the dialog, as AlertDialog does for setAdapter lists. No dialog reference is
     * returned.
     */
    public static void showSingleChoiceDialog(Activity activity, String title,
                                              DialogListAdapter dialogListAdapter, DialogInterface.OnClickListener onClickListener) {
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView dialogTitle = createDialogTitle(activity, title);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setCustomTitle(dialogTitle)
                        .setAdapter(dialogListAdapter, onClickListener);
                alertDialogBuilder.show();
            }
        });
    }

    /**
     * Same as showSingleChoiceDialog but takes any ArrayAdapter and adds a Close button.
     */
    public static void showAdapterListDialog(Activity activity, String title,
                                             ArrayAdapter dialogListAdapter, DialogInterface.OnClickListener onClickListener) {

        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView dialogTitle = createDialogTitle(activity, title);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setCustomTitle(dialogTitle)
                        .setAdapter(dialogListAdapter, onClickListener).setNegativeButton(R.string.close, null);
                alertDialogBuilder.show();
            }
        });
    }

    /**
     * The adapter is set with a null item listener, so the dialog registers no row callback and
     * rows do not close it; it ends through the two buttons or back. The custom title is added
     * only when title is non-empty.
     */
    public static void showButtonsAdapterDialog(Activity activity, String title,
                                                final DialogRadioAdapter dialogListAdapter,
                                                final String positiveText,
                                                final DialogInterface.OnClickListener positiveListener,
                                                final String negativeText,
                                                final DialogInterface.OnClickListener negativeListener) {

        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                if(CommonUtils.isNotEmpty(title)) {
                    TextView dialogTitle = createDialogTitle(activity, title);
                    alertDialogBuilder.setCustomTitle(dialogTitle);
                }
                alertDialogBuilder
                        .setAdapter(dialogListAdapter, null)
                        .setPositiveButton(positiveText, positiveListener)
                        .setNegativeButton(negativeText, negativeListener);
                alertDialogBuilder.show();
            }
        });
    }

    /**
     * Puts the caller's NumberPicker in a layout with 64dp side padding, ranges it from 1 to
     * valuesCount and selects currentValueDefault; the title is optional. Example: valuesCount 10
     * and currentValueDefault 3 show 1 to 10 with 3 selected. The picker stays the caller's
     * instance, so its value can be read from it after a button is pressed.
     */
    public static void showNumberPickerDialog(Activity activity, String title, final int currentValueDefault, final int valuesCount,
                                              final NumberPicker numberPicker, final String positiveText,
                                              final DialogInterface.OnClickListener positiveListener,
                                              final String negativeText,
                                              final DialogInterface.OnClickListener negativeListener) {

        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

                final LinearLayout linearLayout = new LinearLayout(activity);

                int padding = CommonUtils.dpToPx(activity, 64);

                linearLayout.setPadding(padding, 0, padding, 0);
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                // State saving is turned off, so saved instance state does not replace the value
                // set below. Blocking descendant focus keeps focus away from the picker's child
                // views.
                numberPicker.setSaveFromParentEnabled(false);
                numberPicker.setSaveEnabled(false);
                numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                int dividerHeight = CommonUtils.dpToPx(activity, 1);
                numberPicker.setDividerPadding(dividerHeight);

                // Values are 1-based. The range and value are set again on every call, so a reused
                // picker takes the new bounds.
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(valuesCount);

                numberPicker.setValue(currentValueDefault);

                linearLayout.addView(numberPicker);

                alertDialogBuilder
                        .setView(linearLayout);

                if(CommonUtils.isNotEmpty(title)) {
                    TextView dialogTitle = createDialogTitle(activity, title);
                    alertDialogBuilder.setCustomTitle(dialogTitle);
                }

                alertDialogBuilder
                        .setPositiveButton(positiveText, positiveListener)
                        .setNegativeButton(negativeText, negativeListener);

                alertDialogBuilder.show();
            }
        });
    }

    /**
     * Asks whether the user likes buying in the app: Yes opens the store page, No only closes, and
     * back cannot cancel. AppCache is marked rate-us-not-needed only after the dialog is actually
     * shown, so if the activity is finishing the prompt is still pending.
     */
    public static Dialog showRateAppDialog(final Activity activity) {
        AlertDialog.Builder result = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        TextView title = createDialogTitle(activity, activity.getString(R.string.evaluate_app));
        result.setMessage(activity.getString(R.string.like_to_buy_in_app))
                .setCustomTitle(title)
                .setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage(activity);
                    }
                })
                .setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false);
        Dialog dialog = result.create();
        if (activity.isFinishing()) {
            return dialog;
        }
        dialog.show();
        AppCache.markRateUsNotNeeded();
        return dialog;
    }

    /**
     * Picks the store listing URL from ServiceAvailability.getMapProvider: one URL for
     * GMS_ENABLED, another for HMS_ENABLED, then starts a VIEW intent.
     */
    private static void openStorePage(Activity activity) {
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        if(ServiceAvailability.getMapProvider(activity) == ServiceAvailability.GMS_ENABLED) {
            viewIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=ru.norrilia"));
        } else if (ServiceAvailability.getMapProvider(activity) == ServiceAvailability.HMS_ENABLED) {
            viewIntent.setData(Uri.parse("https://appgallery.huawei.com/#/app/C103898583"));
        }
        activity.startActivity(viewIntent);
    }

    /**
     * Searchable list dialog that keeps the search field, has no title and shows the keyboard for
     * the field at once. hasCloseButton adds a Close button that only dismisses.
     */
    private static Dialog showSearchListDialogOptional(Activity activity, List<SearchListItemData> searchList,
                                                      View.OnClickListener onClickListener,
                                                      boolean hasCloseButton) {
        ListWithSearchView listWithSearchView = new ListWithSearchView(activity);
        listWithSearchView.initData(searchList, onClickListener);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setView(listWithSearchView);
        if(hasCloseButton) {
            alertDialogBuilder.setNegativeButton(R.string.close, null);
        }

        AlertDialog dialog = alertDialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        if (activity.isFinishing()) {
            return dialog;
        }

        dialog.show();

        return dialog;
    }

    public static Dialog showSearchListDialogWithClose(Activity activity, List<SearchListItemData> searchList,
                                                      View.OnClickListener onClickListener) {
        return showSearchListDialogOptional(activity, searchList, onClickListener, true);
    }

    /**
     * Delegates with errorCode 0 and an empty message as the no-code and no-text defaults.
     */
    public static void showServerErrorDialog(AppCompatActivity activity, RepeatableRequest repeatableRequest) {
        showServerErrorDialogWithMessage(activity, repeatableRequest, 0, "");
    }

    /**
     * Delegates with the given code and an empty message.
     */
    public static void showServerErrorDialogWithCode(AppCompatActivity activity, RepeatableRequest repeatableRequest,
                                                     int errorCode) {
        showServerErrorDialogWithMessage(activity, repeatableRequest, errorCode, "");
    }

    /**
     * Uses the same replace-by-tag, back-stack transaction as showInternetErrorDialog, but with
     * ServerErrorDialogFragment built from errorCode and errorMessage.
     */
    public static void showServerErrorDialogWithMessage(AppCompatActivity activity, RepeatableRequest repeatableRequest,
                                                     int errorCode, String errorMessage) {
        if(activity == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment prevDialog = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prevDialog != null) {
            fragmentTransaction.remove(prevDialog);
        }
        fragmentTransaction.addToBackStack(null);
        ServerErrorDialogFragment dialog = ServerErrorDialogFragment.newInstance(errorCode, errorMessage);
        dialog.show(fragmentTransaction, "dialog");
        dialog.setOnRepeatRequest(repeatableRequest);
    }

    /**
     * Delegates with errorCode 0 and the given text as the message.
     */
    public static void showServerErrorDialogText(AppCompatActivity activity, RepeatableRequest repeatableRequest, String text) {
        showServerErrorDialogWithMessage(activity, repeatableRequest, 0, text);
    }

    /**
     * Returns the id of the first item whose non-empty value equals value exactly. Returns 0 for a
     * null or empty list or when nothing matches, so 0 also stands for not found.
     */
    public static int findIdByValue(String value,List<SearchListItemData> list) {
        if(list != null && list.size() != 0) {
            for (SearchListItemData item : list) {
                if (CommonUtils.isNotEmpty(item.getValue()) && item.getValue().equals(value)) {
                    return item.getId();
                }
            }
        }
        return 0;
    }

    /**
     * Builds the custom title view. The background comes from the dialog style's
     * android:background, or white if it is not set. Text uses the DialogTitleTextElement
     * appearance and a medium font, with 24dp side, 16dp top and 7dp bottom padding. The
     * TypedArray is recycled once its color has been read.
     */
    private static TextView createDialogTitle(Activity activity, String title) {
        TextView textView = new TextView(activity);
        TypedArray typedArray = activity.obtainStyledAttributes(R.style.AppCompatAlertDialogStyle,
                new int[]{android.R.attr.background});
        textView.setBackgroundColor(typedArray.getColor(0, Color.WHITE));
        textView.setTextAppearance(R.style.DialogTitleTextElement);
        int paddingTop = CommonUtils.dpToPx(activity,16);
        int paddingBottom = CommonUtils.dpToPx(activity,7);
        int paddingLeft = CommonUtils.dpToPx(activity,24);
        textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
        // Set after setTextAppearance, so 20sp overrides any size the style gives.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setText(title);
        TextStyler.setMediumFont(textView);
        typedArray.recycle();
        return textView;
    }

    /**
     * Shows Yes/No, wired to the caller's listeners, over the closest_city_dialog layout. The
     * message is the your_city string, a space, the city name and then the guessed string with no
     * separator added before it. Unlike most builders here it returns nothing, and it skips the
     * dialog entirely while the activity is finishing.
     */
    public static void showClosestCityDialog(Activity activity,City city, DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,R.style.AppCompatAlertDialogStyle);
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = li.inflate(R.layout.closest_city_dialog, null);

       alertDialogBuilder.setCancelable(true)
               .setPositiveButton(activity.getString(R.string.yes), positiveListener)
               .setNegativeButton(activity.getString(R.string.no), negativeListener)
               .setView(convertView);
       // The inflated view has already been passed to the builder, but it is the same instance, so
       // setting its text afterwards still appears in the dialog.
       String message = activity.getString(R.string.your_city) + " " + city.getName() + activity.getString(R.string.guessed);

        ((TextView)convertView.findViewById(R.id.tvClosestCityName)).setText(message);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }
}
