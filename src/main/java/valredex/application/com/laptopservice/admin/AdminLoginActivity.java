/*
 * Checks the admin credentials typed on the login screen against fixed values inside the click
 * handler, with no network call. On a match it records the admin login through PrefManager, opens
 * the admin dashboard and finishes itself. Otherwise it shows an error toast.
 */
package valredex.application.com.laptopservice.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import valredex.application.com.laptopservice.R;
import valredex.application.com.laptopservice.helper.PrefManager;

public class AdminLoginActivity extends AppCompatActivity {

    EditText email_edt,password_edt;
    Button signin_btn;
    String email_str,password_str;
    private PrefManager prefManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setIds();

        signin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email_str = email_edt.getText().toString();
                password_str = password_edt.getText().toString();
                // The empty username is checked first, so when both fields are blank only the
                // username error is shown.
                if (TextUtils.isEmpty(email_str)) {
                    email_edt.setError("Fill the username");
                    Toast.makeText(AdminLoginActivity.this, "Fill the username", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(password_str)) {
                    password_edt.setError("Fill the Password");
                    Toast.makeText(AdminLoginActivity.this, "Fill the Password", Toast.LENGTH_SHORT).show();

                } else {

                    email_str = email_edt.getText().toString();
                    password_str = password_edt.getText().toString();
                    // Both comparisons are exact and case-sensitive, so a username of "Admin", or
                    // "admin" with a trailing space, fails.
                    if(email_str.equals("admin") && password_str.equals("<ADMIN_PASSWORD>")){
                        prefManager = new PrefManager(getApplicationContext());
                        prefManager.createAdminLogin();
                        Intent intent = new Intent(AdminLoginActivity.this, AdminDashboardActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so pressing back
                        // on the dashboard does not return here.
                        finish();
                    }
                    else {
                        Toast.makeText(AdminLoginActivity.this, "Username or password is invalid", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }
    private void setIds() {
        email_edt = (EditText) findViewById(R.id.emailid_signin_edt);
        password_edt = (EditText) findViewById(R.id.password_signin_edt);
        signin_btn = (Button) findViewById(R.id.signin_btn);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes the login screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
