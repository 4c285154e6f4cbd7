/*
 * Shows a plain alert dialog with instructions for one KYC photo. newInstance stores the guide
 * type in the arguments, and onCreateDialog reads it back to pick the message.
 */
package com.quavovex.module.trade.kyc;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quavovex.module.trade.R;

/** How to take a KYC picture: guide type 0 the front, 1 the back, 2 the hand-held photo. */
public class KycGuideFragment extends DialogFragment {
    /**
     * Indexed by guide type, so only 0, 1 and 2 are valid and any other value throws when the
     * dialog is built; a missing argument reads as 0, the front.
     */
    private static final int[] TEXTS = {R.string.kyc_guide_front, R.string.kyc_guide_back, R.string.kyc_guide_hand};

    public static KycGuideFragment newInstance(int cardType, int guideType) {
        KycGuideFragment fragment = new KycGuideFragment();
        Bundle args = new Bundle();
        args.putInt("guideType", guideType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.kyc_guide_title)
                .setMessage(TEXTS[requireArguments().getInt("guideType")])
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
