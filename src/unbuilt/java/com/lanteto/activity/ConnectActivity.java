/*
 * Runs a step-by-step flow for connecting a datasource: pick a template from a board list, pick
 * blocks (metrics), then show a pop-up fragment built from the service's connect response, and
 * finally a finish screen. The `state` field records the current ConnectStep; the Next and Back
 * handlers switch on it, and each change of step refreshes the three step indicator images.
 * DataService requests report to success and failure callbacks, which swap fragments in the
 * container and toggle the progress view and the Next button. Launch extras choose between the
 * normal flow, a reconnect flow for a given DataSource, and a flow that preselects a template by
 * type key. onCreate leaves early through session handling when there is no login or the login has
 * no environment.
 */
package com.lanteto.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.dialog.AlertDialogBuilder;
import com.lanteto.service.DataService;
import com.lanteto.fragment.connect.BlockSelectFragment;
import com.lanteto.fragment.connect.BoardSelectFragment;
import com.lanteto.fragment.connect.FinishFragment;
import com.lanteto.fragment.connect.PopUpFragment;
import com.lanteto.fragment.SessionHelper;
import com.lanteto.model.Block;
import com.lanteto.model.BoardDescriptor;
import com.lanteto.model.DataSource;
import com.lanteto.model.Login;
import com.lanteto.model.Template;
import com.lanteto.view.FontView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ConnectActivity extends AppCompatActivity {
    private static final Logger logger = LoggerFactory.getLogger(ConnectActivity.class);
    ImageView step1;
    ImageView step2;
    ImageView step3;
    private BoardSelectFragment boardFragment;
    private BlockSelectFragment blockFragment;
    private PopUpFragment popUpFragment;
    /**
     * Set true when the launch extras contain the key "fromSignup", whatever its value. When true,
     * confirming exit also opens MainActivity with CLEAR_TOP before finishing.
     */
    public boolean fromSignup;
    private FontView nextButton;
    private FontView backButton;
    private FrameLayout fragmentContainer;
    private View progressView;
    private DataService dataService;
    /**
     * Starts at BoardSelect. onCreate, loadSubscription, onBackPressed, selectTemplate, a
     * successful selectBlocks and finishConnect write it. The Next handler, the Back handler and
     * updateStepIndicator read it.
     */
    private ConnectStep state = ConnectStep.BoardSelect;
    /**
     * selectTemplate sets it and loadSubscription clears it. It picks which help menu is inflated
     * and supplies the type key and type to requestConnection, which dereferences it without a
     * null check. It is also passed to the finish screen.
     */
    private Template selectedTemplate;
    private String pusherStageApiKey = "Constants.PUSHER_STAGE_APIKEY";
    /**
     * Returned unchanged by getConnectStageEndpoint, which passes it to both connectDataSource and
     * connectTemplate.
     */
    private String connectStageEndpoint = "Constants.CONNECT_STAGE_ENDPOINT";
    private FontView toolbarTitle;

    /**
     * Restarts the flow when Back is pressed on the finish screen. If the subscription has boards
     * left, it resets to BoardSelect with a new board list. If the count is zero or below, for
     * example 0, or if the request fails, it returns to MainActivity with CLEAR_TOP and finishes.
     */
    private void loadSubscription() {
        dataService.getSubscription()
                .b(Schedulers.d())
                .a(AndroidSchedulers.mainThread())
                .a(subscription -> {
                    if (subscription.getRemainingBoards() > 0) {
                        // finishConnect hid the toolbar, so it must be shown again before the
                        // board list returns.
                        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                        selectedTemplate = null;
                        state = ConnectStep.BoardSelect;
                        updateStepIndicator();
                        // A new instance replaces the old one, so later getSelection calls read
                        // from this fragment rather than from the finished flow's fragment.
                        boardFragment = new BoardSelectFragment();

                        // The fragment-manager call with the "selectDatasource" tag and the
                        // inclusive flag is guarded so that any exception is only logged and the
                        // new board list is still added below.
                        try {
                            getSupportFragmentManager().b("selectDatasource",
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        } catch (Exception e) {
                            logger.warn(e.getLocalizedMessage(), e);
                        }
                        FragmentTransaction transaction = getSupportFragmentManager().a();
                        transaction.b(R.id.fragment, boardFragment);
                        transaction.a("selectDatasource");
                        transaction.b();
                    } else {
                        Intent showIntent = new Intent(this, MainActivity.class);
                        showIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(showIntent);
                        finish();
                    }
                }, throwable -> {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    Intent showIntent = new Intent(this, MainActivity.class);
                    showIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(showIntent);
                    finish();
                });
    }

    /**
     * Asks for an email address. On Submit the trimmed text is checked against the pattern and,
     * only on a match, passed to requestConnection. On a mismatch the listener does nothing
     * further. For example, text with no dot-and-letters ending after the @, such as a bare host
     * name, fails the final group.
     */
    private void showRequestAccessDialog() {
        RelativeLayout linearLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.alert_dialog_number_picker, null, false);
        final EditText emailEditText = (EditText) linearLayout.findViewById(R.id.editText);
        final FontView description = (FontView) linearLayout.findViewById(R.id.description);
        description.setText("You can enter the email of someone with access credentials and he will be asked to complete the connection for you.\n\nOnce completed you can finish your set up in our web app.");
        emailEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(this)
                .setView(linearLayout)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String validEmail = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-\\+]+)*@[A-Za-z0-9-\\+]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                        Pattern pattern;
                        pattern = Pattern.compile(validEmail);
                        if (pattern.matcher(emailEditText.getText().toString().trim()).matches()) {
                            dialog.dismiss();
                            requestConnection(emailEditText.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .setTitle("Connect assist")
                .create()
                .show();
    }

    /**
     * "Yes" finishes this activity, going through MainActivity first when the flow came from
     * signup. "No" has no listener here.
     */
    private void confirmExit() {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder
                .setMessage("Your progress will be lost. Are you sure?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (fromSignup) {
                            Intent showIntent = new Intent(ConnectActivity.this, MainActivity.class);
                            showIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(showIntent);
                        }
                        finish();
                    }
                })
                .setNegativeButton("No").show();
    }

    /**
     * For BoardSelect, BlockSelect and the two PopUp steps, exactly one of the three images gets
     * the active circle. ReConnect and FinishConnect leave the images as they are; the reconnect
     * flow hides them anyway.
     */
    private void updateStepIndicator() {
        switch (state) {
            case BoardSelect:
                step1.setImageResource(R.drawable.connect_step_circle_active);
                step2.setImageResource(R.drawable.connect_step_circle);
                step3.setImageResource(R.drawable.connect_step_circle);
                break;
            case BlockSelect:
                step1.setImageResource(R.drawable.connect_step_circle);
                step2.setImageResource(R.drawable.connect_step_circle_active);
                step3.setImageResource(R.drawable.connect_step_circle);
                break;
            case PopUpSkippedBlock:
            case PopUp:
                step1.setImageResource(R.drawable.connect_step_circle);
                step2.setImageResource(R.drawable.connect_step_circle);
                step3.setImageResource(R.drawable.connect_step_circle_active);
                break;
            case ReConnect:
            case FinishConnect:
                break;
        }
    }


    /**
     * Only BoardSelect and BlockSelect act. In BoardSelect the board fragment's selection goes to
     * selectTemplate, which rejects null. In BlockSelect the template from the board fragment and
     * the blocks from the block fragment go to selectBlocks with PopUp as the step to enter on
     * success.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (state) {
                case BoardSelect:
                    final Template templateSelect = boardFragment.getSelection();
                    selectTemplate(templateSelect);
                    break;
                case BlockSelect:
                    final Template template = boardFragment.getSelection();
                    final List<Block> blocks = blockFragment.getSelection();
                    selectBlocks(template, blocks, ConnectStep.PopUp);
                    break;
                case FinishConnect:
                case ReConnect:
                case PopUp:
                case PopUpSkippedBlock:
                    break;
            }
        }
    };

    public void hideBackButton() {
        backButton.setVisibility(View.INVISIBLE);
    }

    public void hideNextButton() {
        nextButton.setVisibility(View.INVISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Routing through onBackPressed gives the on-screen Back the same progress check and step
     * rules as system Back.
     */
    private View.OnClickListener backClickListener = view -> onBackPressed();

    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the progress view here keeps the spinner and the Next button from showing at once.
     */
    public void showNextButton() {
        hideProgress();
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a request is in progress, except on the finish screen
        if (progressView.getVisibility() != View.VISIBLE || state == ConnectStep.FinishConnect) {
            switch (state) {
                case BoardSelect:
                    // When the fragment manager's c() is above 1, default back handling runs;
                    // otherwise exit must be confirmed.
                    if (getSupportFragmentManager().c() > 1) {
                        super.onBackPressed();
                    } else {
                        confirmExit();
                    }
                    break;
                case BlockSelect:
                case PopUpSkippedBlock:
                    state = ConnectStep.BoardSelect;
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setOnClickListener(nextClickListener);
                    updateStepIndicator();
                    super.onBackPressed();
                    break;
                case FinishConnect:
                    // The finish screen does not go back through the fragment stack; it reloads
                    // the subscription and restarts at the board list.
                    loadSubscription();
                    break;
                case PopUp:
                    nextButton.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.INVISIBLE);
                    state = ConnectStep.BlockSelect;
                    updateStepIndicator();
                    nextButton.setOnClickListener(nextClickListener);
                    super.onBackPressed();
                    break;
                case ReConnect:
                    confirmExit();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);

        dataService = ((DataboxApplication) this.getApplication()).getDataService();
        // Returning here skips all view wiring, so none of the button, progress or step fields are
        // assigned.
        if (dataService.getLogin() == null
                || dataService.getLogin().getEnvironment() == null) {
            SessionHelper.handleInvalidSession(this);
            return;
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Get a reference to the toolbar title
        toolbarTitle = (FontView) toolbar.findViewById(R.id.toolbar_title);

        View helpImageView = toolbar.findViewById(R.id.toolbar_help);

        // Listen to the onClick() events on the help view
        helpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Analytics.getInstance().track("Onboarding clicked help");

                PopupMenu popup = new PopupMenu(ConnectActivity.this, findViewById(R.id.context_anchor));
                MenuInflater inflater = popup.getMenuInflater();

                // The extended help menu is shown once a datasource template is selected
                if (selectedTemplate == null) {
                    inflater.inflate(R.menu.menu_create_datacard, popup.getMenu());
                } else {

                    inflater.inflate(R.menu.menu_create_datacard_extended, popup.getMenu());
                }

                popup.c();

                // Every item returns false after its action.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.action_help_talktous:

                                sendEmail("help@support.example", "");

                                break;

                            case R.id.action_help_nocredentials:
                                Analytics.getInstance().track("Request access");
                                showRequestAccessDialog();
                                break;

                            // Tracks the event, with the template's typeKey and type when one is
                            // selected, then leaves for MainActivity with CLEAR_TOP and finishes.
                            case R.id.action_help_continuedesktop:

                                if (selectedTemplate != null) {

                                    Map<String, Object> properties = new HashMap<String, Object>();

                                    properties.put("typeKey", selectedTemplate.getTypeKey());
                                    properties.put("type", selectedTemplate.getType());

                                    Analytics.getInstance().trackWithProperties("Continue on desktop", properties);


                                } else {
                                    Analytics.getInstance().track("Continue on desktop");
                                }

                                Intent intent = new Intent(ConnectActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                startActivity(intent);
                                finish();

                                break;

                            case R.id.action_help_requestIntegration:

                                sendEmail("help@support.example", "Datasoure request");

                                break;


                            case R.id.action_help_missingmetric:

                                sendEmail("help@support.example", "Missing metric");
                                break;


                            case R.id.action_help_securityconcern:

                                sendEmail("help@support.example", "Security Concerns");

                                Analytics.getInstance().track("Security Concerns");
                                break;


                        }
                        return false;
                    }
                });

            }
        });

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("fromSignup")) {
                    fromSignup = true;
                }
            }
        }

        nextButton = (FontView) findViewById(R.id.next);
        backButton = findViewById(R.id.back);
        progressView = findViewById(R.id.progress);

        nextButton.setOnClickListener(nextClickListener);
        backButton.setOnClickListener(backClickListener);

        step1 = (ImageView) findViewById(R.id.step1);
        step2 = (ImageView) findViewById(R.id.step2);
        step3 = (ImageView) findViewById(R.id.step3);

        // Created for every branch. The template-by-key branch adds it before calling
        // selectTemplate, and finishConnect later reads its selection.
        boardFragment = new BoardSelectFragment();

        // Reconnect flow: state becomes ReConnect, so Back asks to confirm exit and
        // updateStepIndicator changes nothing. The step images and both buttons are removed. If
        // the serialized datasource is null, no request is made and the container stays empty.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("datasource")) {

            // Update the view to show that the user is on reconnect flow

            toolbarTitle.setText("Reconnect datasource");

            DataSource dataSource = (DataSource) getIntent().getExtras().getSerializable("datasource");

            state = ConnectStep.ReConnect;

            if (dataSource != null) {
                showDatasourceConnect(dataSource);
            }

            step1.setVisibility(View.GONE);
            step2.setVisibility(View.GONE);
            step3.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);

        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("datasourceFromInsights")) {

            // Load datasource templates

            dataService.getTemplateService().getTemplates().b(Schedulers.d()).a(AndroidSchedulers.mainThread()).a(new Action1<List<Template>>() {
                @Override
                public void call(List<Template> templates) {

                    // Templates load asynchronously. The one whose type key matches the extra is
                    // selected after the board list is added, so Back returns to that list. With
                    // no match, no fragment is added. A failure shows an error and the board list.
                    String templateTypeKey = getIntent().getExtras().getString("datasourceFromInsights");

                    // The loop stops at the first template whose type key equals the extra. For
                    // example, an extra "x" selects the first template with typeKey "x".
                    for (Template currentTemplate : templates) {
                        if (currentTemplate.getTypeKey().equals(templateTypeKey)) {

                            FragmentTransaction transaction = getSupportFragmentManager().a();
                            transaction.a(R.id.fragment, boardFragment);
                            transaction.a("selectDatasource");
                            transaction.a();
                            selectTemplate(currentTemplate);
                            break;
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    logger.info(throwable.getLocalizedMessage(), throwable);
                    Snackbar.make(fragmentContainer,
                            "Something went wrong. Additional info: " + throwable.getLocalizedMessage(),
                            Snackbar.LENGTH_SHORT).show();
                    FragmentTransaction transaction = getSupportFragmentManager().a();
                    transaction.a(R.id.fragment, boardFragment);
                    transaction.a("selectDatasource");
                    transaction.a();
                }
            });

        } else {

            // The "selectDatasource" tag on this entry is the one loadSubscription targets when
            // restarting the flow.
            FragmentTransaction transaction = getSupportFragmentManager().a();
            transaction.a(R.id.fragment, boardFragment);
            transaction.a("selectDatasource");
            transaction.a();

        }

    }

    /**
     * Paired with showNextButton, which hides the progress view again, so the two controls swap
     * places.
     */
    public void showProgress() {
        hideNextButton();
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the assist request with the selected template's type key and type while a
     * ProgressDialog shows. Any Boolean result counts as success: the dialog is dismissed,
     * MainActivity opens with CLEAR_TOP, and this activity finishes. On failure the dialog is
     * dismissed and a snackbar shows, leaving the user on this screen.
     */
    public void requestConnection(String email) {

        final ProgressDialog progressDialog = new ProgressDialog(ConnectActivity.this);
        progressDialog.isIndeterminate();
        progressDialog.show();

        dataService.requestConnectAssist(email, selectedTemplate.getTypeKey(), selectedTemplate.getType())
                .b(Schedulers.d()).a(AndroidSchedulers.mainThread()).a(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean s) {

                        // Hide and dismiss progress dialog
                        progressDialog.dismiss();

                        Intent intent = new Intent(ConnectActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);

                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logger.info(throwable.getLocalizedMessage(), throwable);
                        progressDialog.dismiss();
                        Snackbar.make(fragmentContainer,
                                "Something went wrong. Additional info: " + throwable.getLocalizedMessage(),
                                Snackbar.LENGTH_SHORT).show();
                    }
                });


    }

    public void closeScreen() {
        finish();
    }

    public String getPusherStageApiKey() {
        return pusherStageApiKey;
    }

    public String getConnectStageEndpoint() {
        return connectStageEndpoint;
    }

    /**
     * The address is concatenated as is, while the subject is percent-encoded; for example,
     * "Missing metric" becomes "Missing%20metric". When no activity can handle the mailto intent,
     * nothing happens and no message is shown.
     */
    public void sendEmail(String email, String subject) {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + email + "?subject=" + Uri.encode(subject)));


        // Verify that the intent will resolve to an activity
        if (emailIntent.resolveActivity(ConnectActivity.this.getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }


    /**
     * Reconnect path: the progress view shows until a response arrives. Only a non-null response
     * proceeds, opening PopUpFragment with the datasource and the response. On failure a snackbar
     * shows and the progress view is hidden.
     */
    public void showDatasourceConnect(final DataSource ds) {

        progressView.setVisibility(View.VISIBLE);

        dataService.connectDataSource(getConnectStageEndpoint(), ds).b(Schedulers.d())
                .a(AndroidSchedulers.mainThread()).a(new Action1<Map>() {
                    @Override
                    public void call(Map response) {

                        if (response != null) {

                            updateStepIndicator();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("datasource", ds);
                            // putSerializable needs a Serializable value and the raw Map type does
                            // not guarantee one, so the response is copied into a HashMap.
                            bundle.putSerializable("connectData", new HashMap<String, Object>(response));

                            progressView.setVisibility(View.GONE);

                            popUpFragment = new PopUpFragment();
                            popUpFragment.setArguments(bundle);

                            FragmentTransaction transaction = getSupportFragmentManager().a();
                            transaction.b(R.id.fragment, popUpFragment);
                            transaction.a("");
                            transaction.a();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logger.info(throwable.getLocalizedMessage());

                        Snackbar.make(fragmentContainer,
                                "Something went wrong. Additional info: " + throwable.getLocalizedMessage(),
                                Snackbar.LENGTH_SHORT).show();

                        progressView.setVisibility(View.GONE);

                    }
                });

    }

    /**
     * A null template only shows a snackbar. Otherwise the template's recommended blocks are
     * collected: those with non-null settings whose isRecommended is true.
     */
    public void selectTemplate(Template template) {
        if (template == null) {
            Snackbar.make(fragmentContainer, "Select one datasource",
                    Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The state is set in the else branch, so updateStepIndicator there marks step 2.

        selectedTemplate = template;

        //blocks is collection of recommended blocks
        List<Block> blocks = new ArrayList<>();
        // add recommended blocks into list
        for (Block block : template.getBlocks()) {
            if (block.getSettings() != null && block.getSettings().isRecommended()) {
                blocks.add(block);
            }
        }
        // More than three recommended blocks skips the block screen and connects them directly
        // with PopUpSkippedBlock as the next step. For example, 4 recommended blocks go straight
        // to the pop-up, while 3 open BlockSelectFragment.
        if (blocks.size() > 3) {
            selectBlocks(template, blocks, ConnectStep.PopUpSkippedBlock);
            // The Back button shows right away, before the connect request returns.
            showBackButton();

        } else {
            state = ConnectStep.BlockSelect;
            updateStepIndicator();
            //show BlockSelectFragment
            Bundle bundle = new Bundle();
            bundle.putSerializable("template", template);

            blockFragment = new BlockSelectFragment();
            blockFragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().a();
            transaction.b(R.id.fragment, blockFragment);
            transaction.a("");
            transaction.a();
        }

        // Tracked in both branches, after the request or fragment change has started.
        final Map properties = new HashMap<String, Object>();
        properties.put("name", template.getName());
        Analytics.getInstance().trackWithProperties("Databoards Create select datasource", properties);

    }

    /**
     * A null template or a null or empty block list only shows a snackbar. Otherwise Next is
     * hidden and the progress view shown while connectTemplate runs, which also makes
     * onBackPressed ignore Back.
     */
    public void selectBlocks(final Template template, final List<Block> blocks, final ConnectStep step) {
        if (template == null || blocks == null || blocks.isEmpty()) {
            Snackbar.make(fragmentContainer, "Select at least one metric",
                    Snackbar.LENGTH_SHORT).show();

        } else {
            nextButton.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            dataService.connectTemplate(getConnectStageEndpoint(), template, blocks).b(Schedulers.d())
                    .a(AndroidSchedulers.mainThread()).a(new Action1<Map<String, Object>>() {
                        @Override
                        public void call(Map<String, Object> response) {

                            if (response != null) {
                                // `state` moves to the requested step only on a non-null response.
                                // A failure leaves it unchanged, restores Next and hides the
                                // progress view.
                                state = step;
                                updateStepIndicator();

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("connectData", new HashMap<String, Object>(response));
                                bundle.putSerializable("template", template);
                                // The block list is copied into an ArrayList for the same
                                // Serializable reason as the response map.
                                bundle.putSerializable("blocks", new ArrayList<>(blocks));

                                progressView.setVisibility(View.GONE);
                                popUpFragment = new PopUpFragment();
                                popUpFragment.setArguments(bundle);
                                FragmentTransaction transaction =
                                        getSupportFragmentManager().a();
                                transaction.b(R.id.fragment, popUpFragment);
                                transaction.a("");
                                transaction.a();

                                // The block names are joined with commas and the trailing comma
                                // removed. For example, "Sessions" and "Users" give
                                // "Sessions,Users," and then "Sessions,Users".
                                String meticList = "";

                                for (Block item : blocks) {
                                    meticList += item.getName() + ",";
                                }
                                meticList = StringUtils.removeEnd(meticList, ",");

                                Map properties = new HashMap<String, Object>();
                                properties.put("metrics", meticList);
                                Analytics.getInstance().trackWithProperties("Databoards Create select metric", properties);

                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            logger.info(throwable.getLocalizedMessage());
                            Snackbar.make(fragmentContainer,
                                    "Something went wrong. Additional info: " + throwable.getLocalizedMessage(),
                                    Snackbar.LENGTH_SHORT).show();
                            nextButton.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);

                        }
                    });

        }

    }

    /**
     * Passing null restores the default Next listener, which does nothing in the PopUp,
     * FinishConnect and ReConnect steps.
     */
    public void setNextClickListener(View.OnClickListener clickListener) {

        if (clickListener != null) {
            nextButton.setOnClickListener(clickListener);
        } else {
            clickListener = nextClickListener;
            nextButton.setOnClickListener(clickListener);
        }
    }

    public void finishConnect(final String boardName, final BoardDescriptor boardDescriptor) {
        // FinishConnect lets Back through even while the progress view is visible, and Back then
        // calls loadSubscription.
        state = ConnectStep.FinishConnect;
        setNextClickListener(null);
        Bundle bundle = new Bundle();
        bundle.putSerializable("boardDescriptor", boardDescriptor);
        // The board fragment must still hold a selection here, because its avatar is read without
        // a null check.
        bundle.putSerializable("boardIcon", boardFragment.getSelection().getAvatar());
        bundle.putSerializable("template", selectedTemplate);

        FinishFragment rightFragment = new FinishFragment();
        rightFragment.setArguments(bundle);
        // The finish fragment goes into its own container, and the toolbar is hidden until
        // loadSubscription shows it again.
        findViewById(R.id.fragmentFinish).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().a();
        transaction.b(R.id.fragmentFinish, rightFragment);
        transaction.a("");
        transaction.a();


        Login login = dataService.getLogin();

        // Marks the user as onboarded and saves the login. This relies on the login and its user
        // being non-null, which onCreate checked only for the login.
        login.getUser().setOnBoarded(true);
        dataService.saveLogin(login);

    }

    /**
     * PopUpSkippedBlock marks a pop-up reached without the block screen, so Back from it returns
     * to BoardSelect instead of BlockSelect.
     */
    private enum ConnectStep {
        BoardSelect, BlockSelect, PopUp, PopUpSkippedBlock, FinishConnect, ReConnect
    }
}
