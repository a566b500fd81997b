/*
 * No layout file is inflated: a TextView made in code and filled from feedback_text is the only
 * content.
 */
package sean.site.p2w.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sean.site.p2w.R;

/**
 * 意见反馈: its title (the manifest's label) and one line of text.
 */
public class FeedBackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(R.string.feedback_text);
        setContentView(textView);
    }
}
