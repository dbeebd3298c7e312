/*
 * Signs a customer in by phone number: takes name, e-mail and a 10-digit mobile number, registers
 * the user with the product controller and, on success, keeps them signed in through PrefManager.
 */
package valredex.application.com.laptopservice;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import valredex.application.com.laptopservice.app.ProductController;
import valredex.application.com.laptopservice.helper.PrefManager;

/**
 * The wrappers show the error text under each field, and the edit texts hold what was typed.
 */
public class PhnoVerificationActivity extends AppCompatActivity {
    TextInputLayout textName, textEmail, textMobile;
    EditText editTextName, editTextEmail, editTextMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phno_verification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textName = (TextInputLayout) findViewById(R.id.name_wrapper);
        textEmail = (TextInputLayout) findViewById(R.id.email_wrapper);
        textMobile = (TextInputLayout) findViewById(R.id.mobile_wrapper);
        editTextName = (EditText) findViewById(R.id.name_et);
        editTextEmail = (EditText) findViewById(R.id.email_et);
        editTextMobile = (EditText) findViewById(R.id.mobile_et);

        findViewById(R.id.sign_in_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read at click time and are final so that the answer callback can
                // store exactly what was posted.
                final String nameStr = editTextName.getText().toString();
                final String emailStr = editTextEmail.getText().toString();
                final String mobileStr = editTextMobile.getText().toString();
                // Connectivity is checked before the fields, so when offline only the connection
                // toast appears and no field errors are set.
                if (!ProductController.isConnected(PhnoVerificationActivity.this)) {
                    return;
                }
                // All three checks run before any return, so the user sees every bad field at once
                // rather than one per tap.
                if (TextUtils.isEmpty(nameStr)) {
                    textName.setError("Enter your name");
                }
                if (TextUtils.isEmpty(emailStr)) {
                    textEmail.setError("Enter your email");
                }
                // Only the length is checked: "9876543210" passes, while "987654321" (9
                // characters) or "98765 43210" (11 characters) fail.
                if (mobileStr.length() != 10) {
                    textMobile.setError("Enter Valid phone number");
                }
                // Repeats the three conditions so that one toast and one return cover every
                // failing case before anything is posted.
                if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(emailStr) || mobileStr.length() != 10) {
                    Toast.makeText(PhnoVerificationActivity.this, "Enter all the fields", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Builds the form {tag=register_user_tag, name, email, mobile} from the typed
                // values.
                ProductController.post(PhnoVerificationActivity.this, ProductController.form("register_user_tag",
                        "name", nameStr, "email", emailStr, "mobile", mobileStr), new ProductController.AnswerListener() {
                    @Override
                    public void onAnswer(JSONObject answer) throws JSONException {
                        // The details are stored through PrefManager.createLogin only when the
                        // answer has success 1; the order screen later reads name and mobile back
                        // through PrefManager.getUserDetails. Any other value keeps the screen
                        // open so the user can try again.
                        if (answer.getInt("success") == 1) {
                            new PrefManager(PhnoVerificationActivity.this).createLogin(nameStr, emailStr, mobileStr);
                            Toast.makeText(PhnoVerificationActivity.this, "Signed in", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(PhnoVerificationActivity.this, "Unable To Sign In", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
