/*
 * Title-less full-screen dialog for a failed server request, optionally showing the server's error
 * code or message. newInstance(code, message) puts both in the arguments, onCreate reads them, and
 * onCreateView builds the text. The no-argument newInstance leaves code 0 and no message, so the
 * layout's default text stays. Retry calls the RepeatableRequest given through setOnRepeatRequest
 * and dismisses the dialog, Cancel finishes the host activity, and the callback is dropped in
 * onDestroyView.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.network.RepeatableRequest;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class ServerErrorDialogFragment extends DialogFragment {

    private final static String ARGUMENT_ERROR_CODE = "argument_error_code";
    private final static String ARGUMENT_ERROR_MESSAGE = "argument_error_message";

    private RepeatableRequest onRepeatRequest;
    /**
     * 0 means no code, in which case nothing is appended to the text.
     */
    private int errorCode = 0;
    private String errorMessage;


    public static ServerErrorDialogFragment newInstance() {
        ServerErrorDialogFragment fragment = new ServerErrorDialogFragment();
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            errorCode = getArguments().getInt(ARGUMENT_ERROR_CODE);
            errorMessage = getArguments().getString(ARGUMENT_ERROR_MESSAGE);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_error_dialog,
                container,
                false);

        AppCompatTextView messageText =
                view.findViewById(R.id.server_error_dialog_message_text);
        Button cancelBtn = view.findViewById(R.id.server_error_dialog_cancel_button);
        Button retryBtn = view.findViewById(R.id.server_error_dialog_retry_button);

        // The code is appended to the layout's text; for example, code 500 turns Error into Error
        // (500).
        if (errorCode != 0) {
            messageText.setText(messageText.getText() + " (" + errorCode + ")");
        }
        // A non-empty message replaces the whole text, including any appended code.
        if (CommonUtils.isNotEmpty(errorMessage)) {
            messageText.setText(errorMessage);
        }

        cancelBtn.setOnClickListener(v -> {
            if(getActivity() != null) {
                getActivity().finish();
            }
        });
        retryBtn.setOnClickListener(v -> {
            // With no callback the tap is ignored and the dialog stays open.
            if(onRepeatRequest == null) return;
            onRepeatRequest.repeatRequest();
            dismiss();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is not saved in the arguments, so after recreation it must be set again.
        onRepeatRequest = null;
    }

    public void setOnRepeatRequest(RepeatableRequest onRepeatRequest) {
        this.onRepeatRequest = onRepeatRequest;
    }

    /**
     *
     * @param errorCode Код ошибки, приходящий с сервера
     * @param errorMessage Текст ошибки, приходящий с сервера
     */
    public static ServerErrorDialogFragment newInstance(int errorCode, String errorMessage) {
        ServerErrorDialogFragment fragment = new ServerErrorDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_ERROR_CODE, errorCode);
        arguments.putString(ARGUMENT_ERROR_MESSAGE, errorMessage);
        fragment.setArguments(arguments);
        return fragment;
    }
}
