/*
 * Full-screen, title-less dialog shown after a failed network request, offering Retry or Cancel.
 * The owner creates it with newInstance and then passes in a RepeatableRequest through
 * setOnRepeatRequest. Retry calls that request's repeatRequest and dismisses the dialog; Cancel
 * finishes the host activity instead of just closing the dialog. The callback is held only in a
 * field, not in the arguments, so it is cleared in onDestroyView.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.network.RepeatableRequest;

public class InternetErrorDialogFragment extends DialogFragment {

    private RepeatableRequest onRepeatRequest;

    public static InternetErrorDialogFragment newInstance() {
        InternetErrorDialogFragment fragment = new InternetErrorDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.internet_error_dialog, container, false);
        Button cancelBtn = view.findViewById(R.id.internet_error_dialog_cancel_button);
        Button retryBtn = view.findViewById(R.id.internet_error_dialog_retry_button);
        cancelBtn.setOnClickListener(v -> {
            if(getActivity() != null) {
                getActivity().finish();
            }
        });
        retryBtn.setOnClickListener(v -> {
            // With no callback (never set, or cleared after the view was destroyed), the tap does
            // nothing and the dialog stays open.
            if(onRepeatRequest == null) return;
            onRepeatRequest.repeatRequest();
            dismiss();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onRepeatRequest = null;
    }

    public void setOnRepeatRequest(RepeatableRequest onRepeatRequest) {
        this.onRepeatRequest = onRepeatRequest;
    }
}
