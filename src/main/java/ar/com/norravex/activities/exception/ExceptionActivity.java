/*
 * Shows a stack trace passed in the launching intent's extras under the key "stacktrace" and lets
 * the user send it by email. When that extra is absent, only the layout is set and the button gets
 * no listener.
 */
package ar.com.norravex.activities.exception;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.norravex.ligaargentina.R;

public class ExceptionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exception_activity);

        // Declared final so the click listener below can read the trace again when tapped.
        final Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so both checks are needed.
        if (extras != null && extras.containsKey("stacktrace")) {
            TextView trace = (TextView) findViewById(R.id.trace);
            trace.setText(extras.getString("stacktrace"));

            Button boton = (Button) findViewById(R.id.boton);
            boton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type narrows the chooser to apps that handle email
                    // messages.
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Report Trace Error");
                    i.putExtra(Intent.EXTRA_TEXT, extras.getString("stacktrace"));
                    // A chooser lets the user pick the mail app each time instead of using a
                    // default.
                    startActivity(Intent.createChooser(i, "Send mail..."));
                }
            });


            AsyncTask asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    return null;
                }
            };
            asyncTask.execute();// ejecuto el asynctask
        }

    }
}
