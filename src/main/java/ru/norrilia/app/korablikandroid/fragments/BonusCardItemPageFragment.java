/*
 * Shows one discount card as a page: a CODE_128 barcode drawn from the card number, the number
 * grouped by spaces below it, and the active bonus balance in a pulsing colour. The card and the
 * total card count arrive through the arguments bundle from newInstance and are read in onCreate,
 * before the view is built. Deletion is offered only when a listener is set, the balance is zero
 * and the user has more than one card. Confirming sends a delete request and, on success, passes
 * the card number to the listener. Sizes of the card, barcode and margins come from the screen
 * width through CommonUtils.getScreenWidthRatio.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.DiscountCard;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;

public class BonusCardItemPageFragment extends AbstractFragment {

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    static final String ARGUMENT_DISCOUNT_CARD = "arg_discount_card";
    static final String ARGUMENT_CARD_COUNT = "arg_card_count";

    AnimationDrawable anim;
    private DiscountCard discountCard;
    private CardView contentCardView;
    private RelativeLayout contentLayout;
    private TextView activeBalanceText;
    private TextView activeBalanceValueText;
    private ImageView barcodeImageView;
    private TextView barcodeText;
    /**
     * Stays 0 until onCreate reads it, and the delete rule needs more than 1.
     */
    private int cardCount = 0;
    private OnDeleteCardInterface onDeleteCardInterface;
    private View deleteIcon;

    public static BonusCardItemPageFragment newInstance(DiscountCard discountCard, int cardCount) {
        Bundle bundle = new Bundle();
        // The card goes into the arguments bundle together with the count, and both are read back
        // in onCreate.
        bundle.putSerializable(ARGUMENT_DISCOUNT_CARD, discountCard);
        bundle.putInt(ARGUMENT_CARD_COUNT, cardCount);
        BonusCardItemPageFragment fragment = new BonusCardItemPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * puts a space before every group of four characters, e.g. 00000000000 becomes " 0000 0000 000"
     */
    private String getCardCodeWithSpaces(String cardNumber) {
        if (cardNumber == null) {
            return "";
        }
        String result = cardNumber;
        // Each inserted space shifts the text by one, so stepping by 5 reaches the start of the
        // next four-character group; the bound is re-read after each insertion, since the string
        // grows.
        for (int i = 0; i < result.length(); i += 5) {
            result = result.substring(0, i) + " " + result.substring(i);
        }
        return result;
    }

    private void initActiveBalanceView() {
        // String concatenation turns the balance into text, which parseIntegerPart then turns into
        // the Integer used for the plural form.
        String activeBalanceAmount = discountCard.getActiveBalance() + "";

        if (!CommonUtils.isNotEmpty(activeBalanceAmount)) {
            return;
        }

        if (CommonUtils.isNotEmpty(activeBalanceAmount)) {
            Integer bonusAmount = CommonUtils.parseIntegerPart(activeBalanceAmount);
            String bonusQuantityMessage = getString(R.string.active_balance) + ": ";
            TextStyler.setBoldFont(activeBalanceText);
            TextStyler.setBoldFont(activeBalanceValueText);
            activeBalanceText.setText(bonusQuantityMessage);
            // getQuantityString picks the plural form for bonusAmount and also formats the number
            // into the text.
            activeBalanceValueText.setText(getResources().getQuantityString(R.plurals.number_of_bonuses, bonusAmount, bonusAmount));
            // The value text fades between two salmon colours over 1000 ms each way, reversing
            // with no repeat limit.
            ObjectAnimator colorAnim = ObjectAnimator.ofObject(activeBalanceValueText, "textColor", new ArgbEvaluator(),
                    ContextCompat.getColor(activeBalanceValueText.getContext(), R.color.light_salmon_f8), ContextCompat.getColor(activeBalanceValueText.getContext(), R.color.light_salmon));
            colorAnim.setDuration(1000);
            colorAnim.setRepeatMode(ValueAnimator.REVERSE);
            colorAnim.setRepeatCount(ValueAnimator.INFINITE);
            colorAnim.start();
        }
    }

    private void initBarcodeView() {
        // Requested width and bar height derive from the screen width via fixed ratios; the
        // bitmap's actual width comes from the encoder.
        int qrCodeWidth = CommonUtils.getScreenWidthRatio(getActivity(), 1.935483870967742);
        int qrCodeHeight = CommonUtils.getScreenWidthRatio(getActivity(), 5.8);
        Bitmap qr = createBarcodeBitmap(discountCard.getCardNumber(), qrCodeWidth, qrCodeHeight);
        if (qr != null) {
            barcodeImageView.setImageBitmap(qr);
        }
    }

    /**
     * Draws the given string as a CODE_128 barcode.
     *
     * @param barcodeString - bar code string like 1203c7ab1052
     * @return the barcode bitmap, or null if encoding failed
     */
    private Bitmap createBarcodeBitmap(String barcodeString, int width, int height) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // Uri.encode percent-encodes characters outside the URI unreserved set, so the barcode
        // holds the encoded form of the card number.
        String scodeUrl = Uri.encode(barcodeString);
        BitMatrix bitMatrix = null;
        try {
            // Height 1 is enough because CODE_128 is one-dimensional, and the single row is
            // stretched to full height below. Input that cannot be encoded is caught and yields
            // null, leaving the image view unset.
            bitMatrix = multiFormatWriter.encode(scodeUrl, BarcodeFormat.CODE_128, width, 1);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (bitMatrix == null) return null;

        // The matrix width can exceed the requested one, so the bitmap is sized from the matrix.
        int w = bitMatrix.getWidth();

        Bitmap bmp = Bitmap.createBitmap(w, height, Bitmap.Config.ARGB_8888);
        int[] rawData = new int[height];

        // Each column is filled from its one pixel: a set module becomes opaque black and an unset
        // one opaque white. For example, a row of true, false, true gives black, white, black
        // columns, each height pixels tall; stride 1 makes setPixels write rawData as a single
        // column.
        for (int i = 0; i < w; i++) {
            Arrays.fill(rawData, bitMatrix.get(i, 0) ? 0xFF000000 : 0xFFFFFFFF);
            bmp.setPixels(rawData, 0, 1, i, 0, 1, height);
        }

        return bmp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects a fragment created through newInstance; getArguments() is null otherwise and
        // this line throws.
        discountCard = (DiscountCard) getArguments().getSerializable(ARGUMENT_DISCOUNT_CARD);
        cardCount = getArguments().getInt(ARGUMENT_CARD_COUNT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_bonus_card_item, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation drawable, if one is set, each time the page resumes; onStop halts
        // it.
        if (anim != null && !anim.isRunning())
            anim.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (anim != null && anim.isRunning())
            anim.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentCardView = (CardView) view.findViewById(R.id.fragment_bonus_card_item_card_view);
        // Called right after contentCardView is found, since it sets that view's corner radius.
        initCardViewCorners();
        contentLayout = (RelativeLayout) view.findViewById(R.id.fragment_bonus_card_item_content_layout);
        activeBalanceText = (TextView) view.findViewById(R.id.fragment_bonus_card_item_active_balance_text);
        activeBalanceValueText = (TextView) view.findViewById(R.id.fragment_bonus_card_item_active_balance_value_text);
        barcodeImageView = (ImageView) view.findViewById(R.id.fragment_bonus_card_item_barcode_image);
        barcodeText = (TextView) view.findViewById(R.id.fragment_bonus_card_item_barcode_text);
        deleteIcon = view.findViewById(R.id.fragment_bonus_card_item_delete_icon_view);

        // Card height and the barcode's bottom spacing scale with the screen width through fixed
        // ratios.
        contentCardView.getLayoutParams().height = CommonUtils.getScreenWidthRatio(getActivity(), 1.894736842105263);
        ((RelativeLayout.LayoutParams) barcodeImageView.getLayoutParams()).bottomMargin = CommonUtils.getScreenWidthRatio(getActivity(), 22.5);
        barcodeText.setPadding(0,0,0, CommonUtils.getScreenWidthRatio(getActivity(), 22.5));

        // The barcode is drawn before the balance view, and the card number text below is set in
        // the OCR font.
        initBarcodeView();
        contentLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bonus_card_item_bg));
        initActiveBalanceView();
        TextStyler.setOcrFont(barcodeText);
        barcodeText.setText(getCardCodeWithSpaces(discountCard.getCardNumber()));

        initDeleteIcon();
    }

    public void setOnDeleteCardInterface(OnDeleteCardInterface listener) {
        this.onDeleteCardInterface = listener;
        // The listener may arrive before or after the view exists; if it comes after, the icon is
        // shown here when deletion is allowed.
        if (deleteIcon != null && isCanDeleteCard()) {
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A zero balance with 2 cards allows deletion, while 1 card or any nonzero balance does not.
     */
    private boolean isCanDeleteCard() {
        return onDeleteCardInterface != null && discountCard.getActiveBalance() == 0f && cardCount > 1;
    }

    private void initDeleteIcon() {

        // Only hides the icon; when deletion is allowed, the icon keeps the layout's own
        // visibility until setOnDeleteCardInterface shows it.
        if (!isCanDeleteCard()) {
            deleteIcon.setVisibility(View.GONE);
        }

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request runs only after the user confirms in the dialog.
                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.remove_card_confirmation_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sentDeleteCardResponse();
                    }
                });

            }
        });
    }

    private void sentDeleteCardResponse() {
        showProgressLoadingView();
        BaseSubscriber<DataWithErrorResponse> subscriber = new BaseSubscriber<DataWithErrorResponse>() {
            @Override
            public void onInternetError(Throwable t) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog((AppCompatActivity) getActivity(), this);
            }

            @Override
            public void onGetError(Throwable t) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog((AppCompatActivity) getActivity(), this);
            }

            @Override
            public void onGetData(DataWithErrorResponse response) {
                hideProgressLoadingView();
                // A response without data is handled as a server error, which offers a retry
                // through repeatRequest.
                if (response == null || response.getData() == null) {
                    this.onGetError(new Exception());
                } else {
                    if(onDeleteCardInterface != null){
                        // On success the card number is passed to the listener, if one is still
                        // set.
                        onDeleteCardInterface.onCardDeleted(discountCard.getCardNumber());
                    }
                }
            }

            @Override
            public void repeatRequest() {
                sentDeleteCardResponse();
            }
        };
        // An empty card number stops the request after the progress indicator is already shown, so
        // it is hidden again.
        if(!CommonUtils.isNotEmpty(discountCard.getCardNumber())) { hideProgressLoadingView(); return; }
        App.getAppState().getBasketService().deleteCard(discountCard.getCardNumber(), subscriber);
    }

    private void initCardViewCorners() {
        // The 8 dp corner radius is set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentCardView.setRadius(CommonUtils.dpToPx(getContext(), 8));
        }
    }
}
