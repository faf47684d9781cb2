/*
 * Runs the bonus card activation screen, where the user gives a name, a phone number or an email
 * address, and a card number, then submits them by one of two routes. A radio group switches the
 * shared phone-or-email field between phone and email input and records the choice in currentMode,
 * which validate, setErrorMessage and sendRequestByMode all read. Text watchers keep the next
 * button enabled only while all three fields have text. On submit, email mode sends an activation
 * request and closes on success, while phone mode asks the server to send an SMS and, on success,
 * opens the confirm-code screen with the cleaned values. The signed-in user's profile is loaded at
 * start to prefill the name and, on later mode switches, the phone or email.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.google.zxing.integration.android.IntentResult;

import java.util.HashMap;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.PhoneGoalEnum;
import ru.norrilia.app.korablikandroid.data.User;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.UserResponse;
import ru.norrilia.app.korablikandroid.favourite.UserResponseCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.network.RepeatableRequest;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.PhoneMask;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.TextInputView;

public class ActivatingCardsActivity extends AbstractTopActionBarActivity {

  /**
   * Values for currentMode; only these two are ever assigned.
   */
  private static final int MODE_PHONE = 0;
  private static final int MODE_EMAIL = 1;

  /**
   * Stays null until the profile request succeeds, and also when no user id is stored; the mode
   * switches and initClientNameView check for null before prefilling.
   */
  private User user;
  private TextView activationMethodTitle;
  private TextView phoneOrEmailErrorText;
  private TextView bonusCardErrorText;
  private RadioGroup activationMethodGroup;
  private RelativeLayout bonusCardLayout;
  private RelativeLayout phoneOrEmailLayout;
  private TextInputView nameEdit;
  private TextInputView phoneOrEmailEdit;
  private TextInputView bonusCardEdit;
  private TextView offlineTitle;
  private TextView activationInfoText;
  private Button nextButton;
  private AppCompatRadioButton phoneRadioButton;
  private AppCompatRadioButton emailRadioButton;
  /**
   * Starts at MODE_PHONE, so validate and sendRequestByMode use the phone rules until the radio
   * listener sets a mode.
   */
  private int currentMode = 0;

  /**
   * Only afterTextChanged acts, so each edit, including programmatic setText calls such as prefill
   * or a scan result, clears the given error text and recomputes whether the next button is
   * enabled. Passing null skips the clearing, as the name field has no error view. Only the text
   * is cleared: a card error made visible by validate keeps its visibility until validate runs
   * again.
   */
  private void addAllNotEmptyListener(EditText editText, final TextView errorText) {
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (errorText != null) {
          errorText.setText("");
        }
        refreshNextButton();
      }
    });
  }

  @Override
  public void onActivityCreated() {
    activationMethodTitle = findViewById(R.id.activity_activation_card_type_activation_title);
    phoneRadioButton = findViewById(R.id.activity_activation_card_phone_radio_button);
    emailRadioButton = findViewById(R.id.activity_activation_card_email_radio_button);
    phoneOrEmailErrorText = findViewById(R.id.activity_activation_phone_or_email_error_text);
    bonusCardErrorText = findViewById(R.id.activity_activation_bonus_card_error_text);
    phoneOrEmailLayout = findViewById(R.id.activity_activation_phone_or_email_layout);
    bonusCardLayout = findViewById(R.id.activity_activation_card_bonus_card_layout);

    activationInfoText = (TextView) findViewById(R.id.activity_activation_cards_info_description_text);
    offlineTitle = (TextView) findViewById(R.id.activity_activation_card_offline_title);
    nameEdit = (TextInputView) findViewById(R.id.activity_activation_card_name_edit);
    phoneOrEmailEdit = (TextInputView) findViewById(R.id.activity_activation_card_phone_or_email_edit);
    bonusCardEdit = (TextInputView) findViewById(R.id.activity_activation_card_bonus_card_edit);

    nameEdit.getContentEditText().setSingleLine(true);
    phoneOrEmailEdit.getContentEditText().setSingleLine(true);
    bonusCardEdit.getContentEditText().setSingleLine(true);
    bonusCardEdit.setBonusCardType();

    ImageView scanCardImage = findViewById(R.id.activity_activation_card_scanner_icon);
    nextButton = findViewById(R.id.activity_activation_cards_next_button);
    activationMethodGroup = findViewById(R.id.activity_activation_card_activation_type_radio_group);

    TextStyler.setMediumFont(activationMethodTitle);
    // The two ids match the phone and email buttons found above; any other checked id, including
    // -1 when the group is cleared, leaves the mode unchanged.
    activationMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.activity_activation_card_phone_radio_button) {
          showPhoneMode();
        } else if (checkedId == R.id.activity_activation_card_email_radio_button) {
          showEmailMode();
        }
      }
    });
    CompoundButtonCompat.setButtonTintList(phoneRadioButton, ContextCompat.getColorStateList(ActivatingCardsActivity.this, R.color.radio_button_color));
    CompoundButtonCompat.setButtonTintList(emailRadioButton, ContextCompat.getColorStateList(ActivatingCardsActivity.this, R.color.radio_button_color));
    TextStyler.setMediumFont(offlineTitle);
    CommonUtils.setLinkText(ActivatingCardsActivity.this,
                            activationInfoText,
                            getString(R.string.activating_bonus_card_you_agree_with),
                            getString(R.string.bonus_program),
                            getString(R.string.in_company_stores),
                            "https://www.store.example/page/loyalty_rules_rollout");
    // Every input gets a watcher, so the button state follows all three fields and not only the
    // last one edited.
    addAllNotEmptyListener(nameEdit.getContentEditText(), null);
    addAllNotEmptyListener(phoneOrEmailEdit.getContentEditText(), phoneOrEmailErrorText);
    addAllNotEmptyListener(bonusCardEdit.getContentEditText(), bonusCardErrorText);

    // The card mask is attached to the card field, and isValidBonusCard later checks the text
    // against this same mask.
    PhoneMask.attachMask(bonusCardEdit.getContentEditText(), PhoneMask.cardMask);
    scanCardImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goToScanActivity();
      }
    });

    // validate already sets or hides the card error itself; on failure setErrorMessage then writes
    // the phone or email hint for the current mode, which happens even when only the card check
    // failed.
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (validate()) {
          sendRequestByMode();
        } else {
          setErrorMessage();
        }
      }
    });

    // Loading is asynchronous, so refreshNextButton below sees the fields as they are now; the
    // later name prefill goes through setText and refreshes the button again through the watcher.
    loadUserData();
    refreshNextButton();
  }

  /**
   * Both branches strip spaces from the card number, so "1234 5678" is sent as "12345678". The
   * phone path also drops "+", so "+7 912 345 67 89" becomes "79123456789"; the email is sent
   * exactly as typed.
   */
  private void sendRequestByMode() {
    if (currentMode == MODE_EMAIL) {
      sendActivateCardByEmailRequest(phoneOrEmailEdit.getContentEditText().getText().toString(),
                                     bonusCardEdit.getContentEditText().getText().toString().replace(" ", ""));
    }
    if (currentMode == MODE_PHONE) {
      sendSms(phoneOrEmailEdit.getContentEditText()
                  .getText()
                  .toString()
                  .replace(" ", "")
                  .replace("+", ""), bonusCardEdit.getContentEditText().getText().toString().replace(" ", ""));
    }
  }

  private void setErrorMessage() {
    if (currentMode == MODE_EMAIL) {
      phoneOrEmailErrorText.setText(R.string.enter_correct_email_address);
    }
    if (currentMode == MODE_PHONE) {
      phoneOrEmailErrorText.setText(R.string.enter_correct_phone);
    }
  }

  /**
   * Both checks always run, even when the first one fails, so the card error view is updated on
   * every submit. An empty card field fails before the mask is checked. The result is true only
   * when the contact value for the current mode and the card number are both valid.
   */
  private boolean validate() {
    boolean phoneOrEmailValid = true;
    if (currentMode == MODE_PHONE) {
      phoneOrEmailValid = phoneOrEmailEdit.isValidPhone();
    }
    if (currentMode == MODE_EMAIL) {
      phoneOrEmailValid = phoneOrEmailEdit.isValidEmail();
    }
    boolean cardValid = true;
    if (bonusCardEdit.getContentEditText().getText().toString().isEmpty() || !isValidBonusCard()) {
      cardValid = false;
      bonusCardErrorText.setVisibility(View.VISIBLE);
      bonusCardErrorText.setText(getString(R.string.enter_correct_card_number));
    } else {
      bonusCardErrorText.setVisibility(View.GONE);
      bonusCardErrorText.setText("");
    }
    return phoneOrEmailValid && cardValid;
  }

  /**
   * Only checks that each field has text; the format is not checked until the next button is
   * pressed.
   */
  private void refreshNextButton() {
    nextButton.setEnabled(isAllFieldsNotEmpty());
  }

  private boolean isValidBonusCard() {
    return PhoneMask.matchesMask(bonusCardEdit.getContentEditText().getText().toString(), PhoneMask.cardMask);
  }

  /**
   * Starts the ZXing scanner with no beep and free rotation; the result comes back through
   * onActivityResult.
   */
  private void goToScanActivity() {
    com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(ActivatingCardsActivity.this);
    integrator.setBeepEnabled(false);
    integrator.setOrientationLocked(false);
    integrator.initiateScan();
  }

  private boolean isAllFieldsNotEmpty() {
    return !nameEdit.getContentEditText().getText().toString().isEmpty()
        && !phoneOrEmailEdit.getContentEditText().getText().toString().isEmpty()
        && !bonusCardEdit.getContentEditText().getText().toString().isEmpty();
  }

  /**
   * Shows the progress view until one of the callbacks hides it. The subscriber passes itself to
   * the error dialogs, so a retry calls repeatRequest, which re-sends with the same captured email
   * and card code and builds a fresh subscriber. The name is read from its field when the request
   * is made, not captured.
   */
  private void sendActivateCardByEmailRequest(final String email, final String cardCode) {
    showProgressLoadingView();
    BaseSubscriber<DataWithErrorResponse> dataErrorResponseBaseSubscriber = new BaseSubscriber<DataWithErrorResponse>() {
      @Override
      public void onGetError(Throwable error) {
        hideProgressLoadingView();
        DialogUtils.showServerErrorDialog(ActivatingCardsActivity.this, this);
      }

      @Override
      public void onInternetError(Throwable error) {
        hideProgressLoadingView();
        DialogUtils.showInternetErrorDialog(ActivatingCardsActivity.this, this);
      }

      @Override
      public void repeatRequest() {
        sendActivateCardByEmailRequest(email, cardCode);
      }

      @Override
      public void onGetData(DataWithErrorResponse response) {
        hideProgressLoadingView();
        // A null response only hides the progress view, with no dialog, unlike the SMS path, which
        // treats null as an error.
        if (response == null) {
          return;
        }
        // This path checks both the error code and the message text. A response with a code but
        // no message counts as an error.
        if (response.getErrorCode() != 0 || CommonUtils.isNotEmpty(response.getErrorMessage())) {
          new AlertDialog.Builder(ActivatingCardsActivity.this).setMessage(response.getErrorMessage())
              .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
              })
              .show();
          return;
        }
        // On success the dialog's only button closes this screen.
        new AlertDialog.Builder(ActivatingCardsActivity.this)
            .setMessage(getString(R.string.request_on_activate_card_by_email_message))
            .setPositiveButton("ПРОДОЛЖИТЬ", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                ActivatingCardsActivity.this.finish();
              }
            })
            .show();
      }
    };
    App.getAppState().getBasketService().activateCardByEmail(nameEdit.getContentEditText().getText().toString(),
                                                    email,
                                                    cardCode,
                                                    dataErrorResponseBaseSubscriber);
  }

  /**
   * Asks the server to send a confirmation SMS for the activation. A retry from an error dialog
   * re-sends with the captured phone and card code.
   */
  private void sendSms(final String phoneString, final String cardCode) {
    showProgressLoadingView();
    BaseSubscriber<DataWithErrorResponse> dataWithErrorResponseBaseSubscriber = new BaseSubscriber<DataWithErrorResponse>() {
      @Override
      public void onGetError(Throwable error) {
        hideProgressLoadingView();
        DialogUtils.showServerErrorDialog(ActivatingCardsActivity.this, this);
      }

      @Override
      public void onInternetError(Throwable error) {
        hideProgressLoadingView();
        DialogUtils.showInternetErrorDialog(ActivatingCardsActivity.this, this);
      }

      @Override
      public void repeatRequest() {
        sendSms(phoneString, cardCode);
      }

      @Override
      public void onGetData(DataWithErrorResponse response) {
        hideProgressLoadingView();
        if (response == null) {
          // Reported through the same path as a server error, so the user gets the server error
          // dialog with its retry.
          onGetError(new Exception());
          return;
        }
        // Only the code decides failure here: a message with code 0 still counts as success. An
        // empty or missing message gives an empty dialog text.
        if (response.getErrorCode() != 0) {
          String errorMessage = CommonUtils.isNotEmpty(response.getErrorMessage()) ? response.getErrorMessage() : "";
          new AlertDialog.Builder(ActivatingCardsActivity.this).setMessage(errorMessage).setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              //do nothing
            }
          }).show();
          return;
        }
        // The confirm screen gets the values read again from the fields, cleaned the same way as
        // phoneString and cardCode.
        goToActivatingCardsConfirmActivity();
      }
    };

    // The request carries the goal name from PhoneGoalEnum, the cleaned phone and the card code,
    // each added through ApiHelper.putIfNotEmpty, and goes out through sendSignedRequest on the
    // favourite service.
    HashMap<String, String> data = new HashMap<>();
    ApiHelper.putIfNotEmpty(data, "goal", PhoneGoalEnum.bonus_card_activate.name());
    ApiHelper.putIfNotEmpty(data, "phone", phoneString);
    ApiHelper.putIfNotEmpty(data, "card_code", cardCode);
    App.getAppState().getFavouriteService().sendSignedRequest(data, dataWithErrorResponseBaseSubscriber);
  }

  /**
   * Sets the mode first so that validate and the send path pick it up. It shows the whole form,
   * which both mode switches do, and turns the shared field into phone input. Unlike email mode it
   * does not clear the field, so existing text stays unless a stored phone replaces it.
   */
  private void showPhoneMode() {
    currentMode = MODE_PHONE;
    offlineTitle.setVisibility(View.VISIBLE);
    nameEdit.setVisibility(View.VISIBLE);
    phoneOrEmailLayout.setVisibility(View.VISIBLE);
    bonusCardLayout.setVisibility(View.VISIBLE);
    activationInfoText.setVisibility(View.VISIBLE);
    phoneOrEmailEdit.setVisibility(View.VISIBLE);
    phoneOrEmailEdit.setPhoneType();
    phoneOrEmailEdit.setHint(getString(R.string.phone));
    phoneOrEmailErrorText.setText("");
    // A missing phone reads as 0 and leaves the field as it is.
    if (user != null && user.getPhone() > 0) {
      // The number is turned into text by concatenation; the field then shows the digits with no
      // "+".
      phoneOrEmailEdit.getContentEditText().setText(user.getPhone() + "");
    }
  }

  /**
   * Clearing the field fires the watcher, which disables the next button until an email is typed
   * or prefilled from the profile.
   */
  private void showEmailMode() {
    currentMode = MODE_EMAIL;
    offlineTitle.setVisibility(View.VISIBLE);
    nameEdit.setVisibility(View.VISIBLE);
    phoneOrEmailLayout.setVisibility(View.VISIBLE);
    bonusCardLayout.setVisibility(View.VISIBLE);

    activationInfoText.setVisibility(View.VISIBLE);
    phoneOrEmailEdit.setVisibility(View.VISIBLE);
    phoneOrEmailEdit.getContentEditText().setText("");
    phoneOrEmailEdit.setEmailType();
    phoneOrEmailEdit.setHint(getString(R.string.mail));
    phoneOrEmailErrorText.setText("");
    if (user != null && CommonUtils.isNotEmpty(user.getEmail())) {
      phoneOrEmailEdit.getContentEditText().setText(user.getEmail());
    }
  }

  /**
   * A stored user id of 0 means no signed-in user: nothing is fetched, user stays null, and no
   * progress view is shown.
   */
  private void loadUserData() {
    if (App.getAppState().getAppSettings().getUserId() == 0) {
      return;
    }
    showProgressLoadingView();
    final RepeatableRequest onRepeatRequest = new RepeatableRequest() {
      @Override
      public void repeatRequest() {
        loadUserData();
      }
    };
    UserResponseCallback userRequestCallback = new UserResponseCallback() {
      @Override
      public void onUserDataError(UserDataErrorEnum errorReason, int errorCode, String errorMessage) {
        // Internet errors get the internet dialog, and server or data errors get the server dialog
        // with the error code. Both offer a retry that runs loadUserData again.
        switch (errorReason) {
          case internetError:
            hideProgressLoadingView();
            DialogUtils.showInternetErrorDialog(ActivatingCardsActivity.this, onRepeatRequest);
            break;
          case serverError:
          case dataError:
            hideProgressLoadingView();
            DialogUtils.showServerErrorDialogWithCode(ActivatingCardsActivity.this, onRepeatRequest, errorCode);
            break;
        }
      }

      @Override
      public void onUserDataLoaded(UserResponse userResponse) {
        hideProgressLoadingView();
        // Stored for the later mode switches, which read the phone and email from it; here only
        // the name is prefilled.
        user = userResponse.getUser();
        initViewByUserData();
      }
    };

    UserService userService = new UserService();
    userService.fetchUserWithOptionalLogin(userRequestCallback, true);
  }

  private void initViewByUserData() {
    initClientNameView();
  }

  /**
   * Overwrites any name already typed when the profile has a non-empty client name.
   */
  private void initClientNameView() {
    if (user != null && CommonUtils.isNotEmpty(user.getClientName())) {
      nameEdit.getContentEditText().setText(user.getClientName());
    }
  }

  /**
   * The extra keys must match what ActivatingCardsConfirmCodeActivity reads. Calling finish
   * removes this screen, so going back from the confirm screen skips it.
   */
  private void goToActivatingCardsConfirmActivity() {
    Intent activatingCardsConfirmCodeIntent =
        new Intent(ActivatingCardsActivity.this, ActivatingCardsConfirmCodeActivity.class);
    activatingCardsConfirmCodeIntent.putExtra("key_extra_phone",
                                              phoneOrEmailEdit.getContentEditText()
                                                  .getText()
                                                  .toString()
                                                  .replace(" ", "")
                                                  .replace("+", ""));
    activatingCardsConfirmCodeIntent.putExtra("key_extra_card_code", bonusCardEdit.getContentEditText()
        .getText()
        .toString()
        .replace(" ", ""));
    activatingCardsConfirmCodeIntent.putExtra("key_extra_client_name", nameEdit.getContentEditText()
        .getText()
        .toString());
    startActivity(activatingCardsConfirmCodeIntent);
    finish();
  }
  
  /**
   * Puts ACTIVITY_RESULT_REFRESH_CARDS set to true into a RESULT_OK result for the screen that
   * opened this one.
   */
  private void setRefreshBonusCardList() {
    Intent result = new Intent();
    result.putExtra(ACTIVITY_RESULT_REFRESH_CARDS, true);
    setResult(RESULT_OK, result);
  }

  /**
   * get the result from scanner activity.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // parseActivityResult returns null for results that did not come from the scanner, and those
    // are passed on to super. A cancelled scan gives null or empty contents and leaves the card
    // field as it is.
    IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
    if (scanResult != null) {
      if (scanResult.getContents() != null) {
        String resultContent = scanResult.getContents();
        if (CommonUtils.isNotEmpty(resultContent)) {
          // Going through setText fires the card watcher, so the card error is cleared and the
          // next button state is recomputed.
          bonusCardEdit.getContentEditText().setText(resultContent);
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, intent);
    }
  }

  /**
   * Key for the boolean extra that setRefreshBonusCardList puts into its result intent.
   */
  public static final String ACTIVITY_RESULT_REFRESH_CARDS = "refresh_card";

  /**
   * Layout inflated by the base activity; all the ids looked up in onActivityCreated must be
   * present in it.
   */
  @Override
  public int provideRootLayout() {
    return R.layout.activity_activation_cards;
  }

  @Override
  public String provideActivityTitle() {
    return getString(R.string.activating_card);
  }
}
