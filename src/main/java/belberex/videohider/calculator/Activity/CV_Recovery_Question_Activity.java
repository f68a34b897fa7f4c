/*
 * Runs one screen in three modes chosen by the "type" extra. In mode 0 the user sets a security
 * question and answer and then goes on to the home screen. Mode 1 edits the stored pair, with the
 * fields prefilled from Pref_Manager. Mode 2 shows the saved question and checks the typed answer
 * before opening the calculator screen. onCreate reads the mode once and sets the layouts, and
 * onClick branches on the same field. The question is stored as a position in
 * FileUtils2.securityQuestions, so spinner positions and stored indexes always match.
 */
package belberex.videohider.calculator.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.Pref_Manager;
import belberex.videohider.calculator.Util.FileUtils2;

public class CV_Recovery_Question_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 0 sets, 1 updates, 2 recovers. Any other value keeps the layout's default visibility and
     * makes the save button do nothing.
     */
    private int mode;
    private Button saveButton;
    private EditText recoverAnswerField;
    private EditText questionAnswerField;
    private LinearLayout simpleLayout;
    private LinearLayout recoverLayout;
    private Spinner questionSpinner;
    private TextView questionTextView;

    private void setupSpinner() {
        // The spinner lists FileUtils2.securityQuestions in order, so the selected position saved
        // in onClick is the same index used to read the question text in mode 2.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.single_item_spinner, FileUtils2.securityQuestions);
        arrayAdapter.setDropDownViewResource(17367049);
        this.questionSpinner.setAdapter(arrayAdapter);
    }

    private void setClickListeners() {
        this.saveButton.setOnClickListener(this);
    }

    private void bindViews() {
        this.questionSpinner = findViewById(R.id.spinner_question);
        this.questionAnswerField = findViewById(R.id.et_question_ans);
        this.recoverAnswerField = findViewById(R.id.et_recover_ans);
        this.questionTextView = findViewById(R.id.tv_recover_question);
        this.simpleLayout = findViewById(R.id.simple);
        this.recoverLayout = findViewById(R.id.recover);
        this.saveButton = findViewById(R.id.btn_save);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save) {
            switch (mode) {
                case 0:
                    // The answer is trimmed both for this check and for saving, so "  blue " is
                    // stored as "blue". A blank or all-space answer only shows the toast.
                    if (questionAnswerField.getText().toString().trim().length() > 0) {
                        // The flag, the question index and the answer are written together, so the
                        // question and answer stay in step.
                        Pref_Manager.setQus(true);
                        Pref_Manager.setQuestion(questionSpinner.getSelectedItemPosition());
                        Pref_Manager.setAnswer(questionAnswerField.getText().toString().trim());
                        // Mode 0 goes on to the home screen and finishes, so pressing back does
                        // not return to setup.
                        startActivity(new Intent(this, CV_Home_Activity.class));
                        finish();
                        return;
                    }
                    Toast.makeText(this, "Select Question and Write Answer...", Toast.LENGTH_SHORT).show();
                    return;
                case 1:
                    if (questionAnswerField.getText().toString().trim().length() > 0) {
                        Pref_Manager.setQus(true);
                        Pref_Manager.setQuestion(questionSpinner.getSelectedItemPosition());
                        Pref_Manager.setAnswer(questionAnswerField.getText().toString().trim());
                        Toast.makeText(this, "Question Update Successfully", Toast.LENGTH_SHORT).show();
                        // Mode 1 only closes and returns to whichever screen opened it.
                        finish();
                        return;
                    }
                    Toast.makeText(this, "Select Question and Write Answer...", Toast.LENGTH_SHORT).show();
                    return;
                case 2:
                    // An empty answer sets an inline error on the field instead of showing a
                    // toast.
                    if (recoverAnswerField.getText().toString().trim().length() <= 0) {
                        recoverAnswerField.setError("Enter Answer");
                        return;
                    } else if (recoverAnswerField.getText().toString().trim().equals(Pref_Manager.getAnswer())) {
                        Intent intent = new Intent(this, CaclActivity_2_0.class);
                        // The calculator screen receives 2 under "type", and this screen finishes
                        // so back does not return to the question.
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        Toast.makeText(this, "Enter Correct Answer...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cv_activity_recovery_question);
        setTitle("Password Recovery Question");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout txtWarning = findViewById(R.id.txtWarning);
        bindViews();
        setupSpinner();
        setClickListeners();
        // Defaults to 0 when the extra is absent. It is read after bindViews because each branch
        // below touches the bound views.
        mode = getIntent().getIntExtra("type", 0);
        if (mode == 0) {
            simpleLayout.setVisibility(View.VISIBLE);
            recoverLayout.setVisibility(View.GONE);
            txtWarning.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            simpleLayout.setVisibility(View.VISIBLE);
            recoverLayout.setVisibility(View.GONE);
            // Restores the saved spinner position and answer so that saving unchanged input keeps
            // the same pair.
            questionSpinner.setSelection(Pref_Manager.getQuestion());
            questionAnswerField.setText(Pref_Manager.getAnswer());
            txtWarning.setVisibility(View.VISIBLE);
            saveButton.setText("Update");
        } else if (mode == 2) {
            setTitle("Recover Password");
            simpleLayout.setVisibility(View.GONE);
            recoverLayout.setVisibility(View.VISIBLE);
            // The stored index must lie within the questions array for this lookup to succeed.
            questionTextView.setText(FileUtils2.securityQuestions[Pref_Manager.getQuestion()]);
            saveButton.setText("Reset Password");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Back navigation from the action bar calls super.onBackPressed directly; false is always
        // returned.
        if (menuItem.getItemId() == 16908332) {
            super.onBackPressed();
        }
        return false;
    }
}
