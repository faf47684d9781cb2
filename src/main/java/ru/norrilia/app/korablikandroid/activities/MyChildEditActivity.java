package ru.norrilia.app.korablikandroid.activities;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.Child;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.favourite.DataWithErrorCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.RepeatableRequest;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DateUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.view.TextInputView;

/**
 * Adds a child, or edits or deletes the one passed under KEY_CHILD: name, gender ("male" or
 * "female") and birthday as dd.MM.yyyy. Closes with RESULT_OK once the server has accepted it.
 */
public class MyChildEditActivity extends AbstractTopActionBarActivity {

    public static final String KEY_CHILD = "key_child";

    private Child child;
    private boolean isNewChild;

    private TextInputView nameEdit;
    private RadioButton boyRadio;
    private RadioButton girlRadio;
    private TextView birthdayText;

    @Override
    public void onActivityCreated() {
        hideShopCartIcon();

        child = (Child) getIntent().getSerializableExtra(KEY_CHILD);
        isNewChild = child == null;
        if (isNewChild) {
            child = new Child();
        }

        nameEdit = findViewById(R.id.activity_my_child_edit_name_edit);
        boyRadio = findViewById(R.id.activity_my_child_edit_boy_radio);
        girlRadio = findViewById(R.id.activity_my_child_edit_girl_radio);
        birthdayText = findViewById(R.id.activity_my_child_edit_birthday_text);

        nameEdit.setOnlyLettersType();
        nameEdit.setSingleLine();
        nameEdit.getContentEditText().setText(child.getName());
        boyRadio.setChecked("male".equals(child.getGender()));
        girlRadio.setChecked("female".equals(child.getGender()));
        birthdayText.setText(child.getBirthday());
        birthdayText.setOnClickListener(v -> showBirthdayPicker());

        findViewById(R.id.activity_my_child_edit_save_button).setOnClickListener(v -> {
            CommonUtils.hideKeyboard(v);
            saveChild();
        });
        View deleteButton = findViewById(R.id.activity_my_child_edit_delete_button);
        deleteButton.setVisibility(isNewChild ? View.GONE : View.VISIBLE);
        deleteButton.setOnClickListener(v -> DialogUtils.showConfirmDialog(this, getString(R.string.account_delete_child),
                (dialog, which) -> deleteChild()));
    }

    private void showBirthdayPicker() {
        Calendar calendar = null;
        if (CommonUtils.isNotEmpty(birthdayText.getText().toString())) {
            calendar = DateUtils.parseDate(birthdayText.getText().toString(), "dd.MM.yyyy");
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) ->
                birthdayText.setText(String.format(Locale.getDefault(), "%02d.%02d.%04d", day, month + 1, year)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void saveChild() {
        String name = nameEdit.getContentEditText().getText().toString().trim();
        if (name.isEmpty()) {
            nameEdit.setError(getString(R.string.incorrect_user_name_message));
            return;
        }
        child.setName(name);
        child.setGender(boyRadio.isChecked() ? "male" : girlRadio.isChecked() ? "female" : "");
        child.setBirthday(birthdayText.getText().toString());

        showProgressLoadingView();
        if (isNewChild) {
            new UserService().addChild(this, child, createCallback(this::saveChild));
        } else {
            new UserService().updateChild(this, child, createCallback(this::saveChild));
        }
    }

    private void deleteChild() {
        showProgressLoadingView();
        new UserService().deleteChild(this, child.getId(), createCallback(this::deleteChild));
    }

    private DataWithErrorCallback createCallback(final RepeatableRequest repeatableRequest) {
        return new DataWithErrorCallback() {
            @Override
            public void onUserDataLoaded(DataWithErrorResponse response) {
                hideProgressLoadingView();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onUserDataError(UserDataErrorEnum errorType, int errorCode, String message) {
                hideProgressLoadingView();
                if (errorType == UserDataErrorEnum.internetError) {
                    DialogUtils.showInternetErrorDialog(MyChildEditActivity.this, repeatableRequest);
                } else if (CommonUtils.isNotEmpty(message)) {
                    DialogUtils.showServerErrorDialogText(MyChildEditActivity.this, repeatableRequest, message);
                } else {
                    DialogUtils.showServerErrorDialog(MyChildEditActivity.this, repeatableRequest);
                }
            }
        };
    }

    @Override
    public String provideActivityTitle() {
        return getString(getIntent().hasExtra(KEY_CHILD) ? R.string.account_child : R.string.account_add_child);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_my_child_edit;
    }
}
