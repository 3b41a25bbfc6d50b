/*
 * Shows a star-rating dialog and routes the user by score. Ratings above four stars call
 * BGooglePlayUtil.goToGooglePlay and clear the "isShowFeedbackDialog" flag in the "customSetting"
 * preferences. Lower ratings open BFeedbackActivity. Callers can check isShowFeedbackDialog before
 * showing the dialog.
 */
package nordavex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.daltedor.tdownloader.R;

import tutil.BGooglePlayUtil;

public class BFeedbackDialogFragment extends DialogFragment {

    private RatingBar ratingBar;

    /**
     * The test is strictly greater than four, so a 4.0 rating returns false and goes to the
     * feedback screen, while 4.5 or 5.0 return true.
     */
    private boolean isRatingAboveFourStar(RatingBar ratingBar) {
        return ratingBar.getRating() > 4;
    }

    /**
     * Whether the feedback dialog should still be shown
     */
    public static boolean isShowFeedbackDialog(Context context) {
        // Returns true when the key has never been written, so the dialog keeps showing until
        // neverShowFeedbackDialog stores false.
        return context
                .getSharedPreferences("customSetting", Context.MODE_PRIVATE)
                .getBoolean("isShowFeedbackDialog", true);
    }

    public static void neverShowFeedbackDialog(Context context) {
        SharedPreferences.Editor prefsEditor = context
                .getSharedPreferences("customSetting", Context.MODE_PRIVATE)
                .edit();

        prefsEditor.putBoolean("isShowFeedbackDialog",false);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate isShowFeedbackDialog call already sees false.
        prefsEditor.apply();
    }

    private void startFeedbackActivity(Context context) {
        Intent intent = new Intent(context, BFeedbackActivity.class);
        // This uses the fragment's own startActivity, so the fragment must still be attached to
        // its activity when it is called.
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.b_dialog_feedback, null);

        // The view is kept in a field so the OK handler reads the rating when the button is
        // clicked, not when the dialog is built.
        ratingBar = view.findViewById(R.id.rating_bar);

        builder.setView(view)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();

                    if (isRatingAboveFourStar(ratingBar)) {
                        BGooglePlayUtil.goToGooglePlay(getActivity(), "com.daltedor.tdownloadertwo");
                        neverShowFeedbackDialog(getActivity());
                        Toast.makeText(getActivity(),"Please rate in the Google Store."+"Thank you very much",Toast.LENGTH_SHORT).show();
                    } else {
                        // The flag stays true on this path and on Cancel, so the dialog can be
                        // offered again.
                        startFeedbackActivity(getActivity());
                    }
                })
                .setNegativeButton("Cancel", (dialog, id) -> {
                    dialog.dismiss();
                });
        return builder.create();
    }
}
