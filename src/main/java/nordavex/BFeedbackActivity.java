/*
 * Builds a text box and a Send button in code; Send opens an email app with the app name plus "
 * feedback" as subject and the trimmed text as body. The bare mailto: URI fills no recipient, so
 * the user enters one. The screen closes only after an email app takes the intent; with none
 * installed it stays open and shows a toast.
 */
package nordavex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltedor.tdownloader.R;

/**
 * Feedback: the typed message goes to the email app.
 */
public class BFeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText message = new EditText(this);
        message.setHint("Your feedback");
        message.setMinLines(4);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = message.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "Please type your feedback", Toast.LENGTH_SHORT).show();
                return;
            }
            // ACTION_SENDTO with a mailto: URI limits the choice to email apps instead of every
            // app that accepts shared text.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback")
                    .putExtra(Intent.EXTRA_TEXT, text);
            try {
                startActivity(mail);
                finish();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No email app found", Toast.LENGTH_SHORT).show();
            }
        });
        layout.addView(message);
        layout.addView(send);
        setContentView(layout);
    }
}
