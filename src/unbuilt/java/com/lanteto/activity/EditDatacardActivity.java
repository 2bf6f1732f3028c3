/*
 * Lets a user edit one board descriptor passed in the intent: its name, visibility, background
 * color and the template blocks shown as "metrics". onCreate copies the descriptor and loads
 * users, templates, constants and the full board together, then fills the fields (constants,
 * users, blockIds, templates, originalBoard) that refreshViews and populateDataSources read.
 * Selection screens open as SelectionListFragment and report back through the Listener callbacks,
 * which change the working copy, set settingsChanged and redraw. saveDatacard sends a Board of
 * changes and deleteDatacard removes the board; both update the service's descriptor list and the
 * shared BoardStateHolder, then broadcast.
 */
package com.lanteto.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.api.rest.exception.NotLoggedInException;
import com.lanteto.broadcast.BroadcastManager;
import com.lanteto.data.exception.AccessDeniedException;
import com.lanteto.dialog.AlertDialogBuilder;
import com.lanteto.fragment.BoardStateHolder;
import com.lanteto.fragment.SelectionListFragment;
import com.lanteto.fragment.SessionHelper;
import com.lanteto.fragment.navigation.FragmentNavigator;
import com.lanteto.model.Block;
import com.lanteto.model.Board;
import com.lanteto.model.BoardDescriptor;
import com.lanteto.model.Color;
import com.lanteto.model.Constants;
import com.lanteto.model.DataSource;
import com.lanteto.model.Status;
import com.lanteto.model.Template;
import com.lanteto.model.User;
import com.lanteto.service.DataService;
import com.lanteto.util.CollectionUtils;
import com.lanteto.util.DateFormatter;
import com.lanteto.util.ViewUtils;
import com.lanteto.view.CheckableRelativeLayout;
import com.lanteto.view.FontView;
import com.lanteto.view.SettingsDatasourceView;
import com.lanteto.view.SettingsItemTextView;
import com.lanteto.view.SettingsItemTitleView;
import com.google.android.material.snackbar.Snackbar;

import h.d_2;
import h.m.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditDatacardActivity extends BaseActivity implements SelectionListFragment.Listener
{

	private static final Logger LOGGER = LoggerFactory.getLogger(EditDatacardActivity.class);
	/**
	 * Taken from the application in onCreate; every load, save and delete goes through it.
	 */
	DataService dataManager;
	User user;

	SettingsItemTextView metricsView;
	SettingsItemTextView backgroundColorView;
	EditText nameEdit;

	ScrollView scrollView;
	View progressView;
	/**
	 * Working copy of the intent's descriptor, so edits stay off the extra until saved. Save and
	 * delete find it in the service list with indexOf, which compares by equals.
	 */
	BoardDescriptor boardDescriptor;

	/**
	 * Descriptor as received in the intent; when absent, nothing is loaded or bound.
	 */
	BoardDescriptor boardDescriptorExtra;

	CheckableRelativeLayout visibilityView;

	Toolbar toolbar;
	FontView toolbarTitle;

	/**
	 * Set only when the combined load finishes; its color map is keyed by the color codes stored
	 * on the descriptor.
	 */
	Constants constants;
	/**
	 * Full board from the load; when it is null, saveDatacard sends no template fields.
	 */
	Board originalBoard;

	/**
	 * Templates whose type matches a data source type of this board; a template matching two
	 * sources is added twice, which changes the size checks below.
	 */
	List<Template> templates = new ArrayList<Template>();
	/**
	 * All users except the signed-in one, filled by the load.
	 */
	List<User> users = new ArrayList<User>();
	/**
	 * Template block ids that the board's blocks originate from; the metrics selection replaces
	 * this list and save sends a copy of it.
	 */
	List<Integer> blockIds = new ArrayList<Integer>();

	/**
	 * Set by every edit callback; onBackPressed asks to save or discard only while it is true.
	 */
	boolean settingsChanged = false;
	SelectionListFragment metricsFragment;

	/**
	 * Deletes the board behind a progress dialog. On success it drops the descriptor from the
	 * service list, rebuilds the ordered list held in BoardStateHolder, broadcasts and finishes; a
	 * false result or an error keeps the screen open with a message.
	 */
	private void deleteDatacard()
	{
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Deleting Databoard");
		progressDialog.isIndeterminate();
		progressDialog.show();
		dataManager.deleteBoard(boardDescriptor.getId()).b(h.r.a_2.d()).a(h.l.b.a_2.b())
			.a(new b_2<Boolean>()
			{
				@Override
				public void call(Boolean result)
				{
					if (result)
					{
						// The list is copied, edited and written back through setBoardDescriptors
						// instead of being changed in place.
						List<BoardDescriptor> boardDescriptorList = new ArrayList<BoardDescriptor>(
							dataManager.getBoardDescriptors(false));
						boardDescriptorList.remove(boardDescriptorList.indexOf(boardDescriptor));
						dataManager.setBoardDescriptors(boardDescriptorList);
						// The shared holder gets a fresh ordered list, so screens that read it no
						// longer see this board.
						BoardStateHolder.State.INSTANCE.boardDescriptors = new LinkedList<BoardDescriptor>(
							dataManager.getOrderedBoardDescriptors(false));
						BroadcastManager.getInstance(getApplication()).sendBoardsChanged();
						EditDatacardActivity.this.finish();
					}
					else
					{
						Snackbar
							.make(nameEdit, "Could not delete Databoard. Please try again.", Snackbar.LENGTH_LONG)
							.show();
					}
					// Dismissed on both results; the error handler dismisses it on its own.
					progressDialog.dismiss();
				}
			}, new b_2<Throwable>()
			{
				@Override
				public void call(Throwable t)
				{
					progressDialog.dismiss();
					new AlertDialogBuilder(EditDatacardActivity.this).setTitle("Error")
						.setMessage("Something went wrong. Additional info: " + t.getLocalizedMessage())
						.setDismissButton("OK").show();

				}
			});
	}

	/**
	 * Rebinds the settings rows from the working copy and the loaded data. It runs after the load
	 * and after every selection callback, so each step must be repeatable, for example setting the
	 * visibility listener again.
	 */
	private void refreshViews()
	{
		// Datacard visibility
		visibilityView.setChecked(!boardDescriptor.isHidden());
		visibilityView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				visibilityView.toggle();
				// Hidden is the inverse of checked: a checked row means the board is shown.
				boardDescriptor.setHidden(!visibilityView.isChecked());
				settingsChanged = true;
			}
		});

		// For role value 4 the settings wrapper is hidden and populateDataSources is skipped, so
		// the content is revealed and the spinner cleared here instead.
		if (dataManager.getUserRole() == 4)
		{
			findViewById(R.id.wrapp).setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		}
		else
		{

			metricsView.setTitle("Metrics");
			String metricsSubtitle = "Custom";

			// Block counts appear only with exactly one template and one source. For example, 3
			// chosen blocks of a template with 8 reads "3/8". Otherwise the row reads "Custom" and
			// tapping it explains that metrics are edited in the web app.
			if (templates.size() == 1 && !CollectionUtils.isEmpty(boardDescriptor.getSources())
				&& boardDescriptor.getSources().size() == 1)
			{
				metricsSubtitle = String.valueOf(blockIds.size()) + "/"
					+ String.valueOf(templates.get(0).getBlocks().size());
			}
			else
			{
				metricsView.setOnClickListener(customMetricsListener);
			}

			metricsView.setSubtitle(metricsSubtitle);

			backgroundColorView.setTitle("Background color");
			String backgroundcolorSubtitle = "Custom";
			// A color code that is not among the named constants shows "Custom".
			if (constants.getColor().containsKey(boardDescriptor.getColor())) backgroundcolorSubtitle = constants
				.getColor().get(boardDescriptor.getColor()).getName();
			backgroundColorView.setSubtitle(StringUtils.capitalize(backgroundcolorSubtitle));

			populateDataSources();

		}
	}

	/**
	 * Builds a Board that holds only the fields to change and sends it. Non-admins send only the
	 * hidden flag. Admins also send name and color and, once the full board is loaded, the
	 * template id and the selected block ids.
	 */
	private void saveDatacard()
	{
		Map<String, Object> dimensions = new HashMap<String, Object>();
		dimensions.put("name", boardDescriptor.getName());
		Analytics.getInstance().track("Databoards Edit", dimensions);

		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Saving Databoard");
		progressDialog.isIndeterminate();
		progressDialog.show();

		Board changes = new Board();
		// The typed name goes into the working copy before the request, so the stored descriptor
		// carries it after success.
		boardDescriptor.setName(nameEdit.getText().toString());
		changes.setHidden(boardDescriptor.isHidden());

		if (dataManager.getSession().getUser().isAdmin())
		{
			changes.setName(boardDescriptor.getName());
			changes.setColor(boardDescriptor.getColor());

			if (originalBoard != null)
			{
				// Starts from the board's current template; with exactly one matching template,
				// that template's id replaces it.
				changes.setFromTemplate(originalBoard.getFromTemplate());

				changes.setTemplateBlockIds(new ArrayList<Integer>(blockIds));

				if (templates.size() == 1)
				{
					changes.setFromTemplate(templates.get(0).getId());
				}

			}
		}

		dataManager.updateBoard(boardDescriptor.getId(), changes)
			.d(result ->
			{
				// Maps the server's board to a success flag. A non-null result copies its start
				// and end colors into the descriptor, writes the descriptor over its entry in the
				// service list, refreshes the shared holder and broadcasts.
				if (result != null)
				{
					boardDescriptor.setStartColor(result.getStartColor());
					boardDescriptor.setEndColor(result.getEndColor());
				}
				boolean boardAcquired = result != null;
				if (boardAcquired)
				{
					int indexToChange = dataManager.getBoardDescriptors(false)
						.indexOf(boardDescriptor);
					dataManager.getBoardDescriptors(false).set(indexToChange, boardDescriptor);
					dataManager.setBoardDescriptors(dataManager.getBoardDescriptors(false));
					BoardStateHolder.State.INSTANCE.boardDescriptors = new LinkedList<BoardDescriptor>(
						dataManager.getOrderedBoardDescriptors(false));
					BroadcastManager.getInstance(getApplication()).sendBoardsChanged();
				}
				return boardAcquired;
			}).b(h.r.a_2.d()).a(h.l.b.a_2.b())
			.a(new b_2<Boolean>()
			{
				@Override
				public void call(Boolean result)
				{
					// Finishing only on success keeps the edits on screen when the server returns
					// no board.
					if (result)
					{
						BroadcastManager.getInstance(getApplication()).sendBoardsChanged();
						progressDialog.dismiss();
						EditDatacardActivity.this.finish();
					}
					else
					{
						Snackbar
							.make(nameEdit, "Changes could not be saved.", Snackbar.LENGTH_SHORT)
							.show();
						progressDialog.dismiss();
					}
				}
			}, new b_2<Throwable>()
			{
				@Override
				public void call(Throwable t)
				{
					progressDialog.dismiss();
					t.printStackTrace();
					new AlertDialogBuilder(EditDatacardActivity.this).setTitle("Error")
						.setMessage("Something went wrong. Additional info: " + t.getLocalizedMessage())
						.setDismissButton("OK").show();

				}
			});

	}

	/**
	 * Opens a single-choice SelectionListFragment with every named color and the current one
	 * preselected; the choice comes back through onColorSelected. The back-stack entry makes back
	 * close the list first, and onBackPressed skips its unsaved prompt while such an entry exists.
	 */
	public void backgroundcolorClicked(View view)
	{
		toolbar.getMenu().clear();
		toolbarTitle.setText("Background Color");

		// Sorting by name gives a fixed order whatever order the map returns its values in.
		ArrayList<Object> colors = new ArrayList<Object>(Arrays.asList(constants.getColor().values().toArray()));
		Collections.sort(colors, new Comparator<Object>()
		{
			@Override
			public int compare(Object s1, Object s2)
			{
				return ((Color) s1).getName().compareTo(((Color) s2).getName());
			}
		});

		Bundle mArgs = new Bundle();
		mArgs.putSerializable("items", colors);
		ArrayList<Color> selectedColorList = new ArrayList<Color>();
		Color selectedColor = constants.getColor().get(boardDescriptor.getColor());
		selectedColorList.add(selectedColor);

		mArgs.putSerializable("selectedItems", selectedColorList);
		mArgs.putBoolean("singleChoice", true);
		Fragment mFragment = new SelectionListFragment();
		mFragment.setArguments(mArgs);

		FragmentTransaction eft = getSupportFragmentManager().beginTransaction();
		eft.a(R.id.fragment, mFragment);
		eft.addToBackStack("");
		eft.a();

	}

	/**
	 * Rebuilds the data source rows from scratch, clearing old rows first so repeated refreshViews
	 * calls do not duplicate them. Each row shows the avatar of the first template of the same
	 * type (or the default icon), its title, its subtitle and a status color, with a divider
	 * between rows. The content is revealed when done.
	 */
	public void populateDataSources()
	{
		final LinearLayout sourcesList = (LinearLayout) findViewById(R.id.datasources_list);

		SettingsItemTitleView sourceTitle = (SettingsItemTitleView) findViewById(R.id.title_datasources);
		sourceTitle.setTitle("Data sources");

		// Remove all(if any) sources
		sourcesList.removeAllViews();
		if (boardDescriptor.getSources() != null)
		{
			int index = 0;
			for (DataSource source : boardDescriptor.getSources())
			{
				boolean hasWarning = false;
				SettingsDatasourceView view = new SettingsDatasourceView(this);

				// Set defaults
				view.getDatasourceIcon().setImageResource(R.drawable.icon_datasource_default);

				// Look for template
				for (Template template : templates)
				{
					if (source.getType() != null && source.getType().equals(template.getType()))
					{
						Glide.with(this).load(template.getAvatar())
							.into(view.getDatasourceIcon());

						break;
					}
				}

				// Set texts
				view.setTitle(source.getTitle());
				view.setSubtitle(source.getSubtitle());

				// Every source is expected to carry a status; its level picks the color and the
				// row's text.
				final Status status = source.getStatus();

				// set status text (replace the 'Last sync' or the date text)
				view.setDatasourceStatusText(status.getTitle());

				// set status colors
				if (status.getLevel()
					.equals("info"))
				{ // Info
					// For the info level, status id 3 shows the pending look. Any other info
					// status shows OK and, when the board has a last sync date, replaces the text
					// with "Last sync" and the formatted time.
					if (status.getId().equals(3))
					{
						view.showPendingStatus();
					}
					else
					{
						view.showOkStatus();
						final Date lastSync = boardDescriptor.getLastSync();
						if (lastSync != null)
						{
							view.setDatasourceStatusText("Last sync "
								+ DateFormatter.format(lastSync.getTime()));
						}
					}
				}
				else if (status.getLevel()
					.equals("warning"))
				{ // Warning
					// Warning and error both mark the row as clickable. A level other than info,
					// warning or error keeps the default look and gets no click handler.
					view.showWarningStatus();
					hasWarning = true;
				}
				else if (status.getLevel()
					.equals("error"))
				{ // Error
					view.showErrorStatus();
					hasWarning = true;
				}

				// If there are warnings add onClick functionality
				if (hasWarning)
				{
					// The dialog shows the status description, or a generic text when it is empty.
					// Its button asks the service for the web app URL and opens it in a browser; a
					// failure to get the URL is only logged.
					view.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{

							new AlertDialogBuilder(sourcesList.getContext())
								.setTitle(status.getTitle() == null ? "Error" : status.getTitle())
								.setMessage(((status.getDescription() != null && !status
									.getDescription().isEmpty())
									? status.getDescription() : "Datasource problem")
									+ "\n\nIn order to resolve this issue please go to app.metrics.example")
								.setPositiveButton("TAKE ME THERE", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{

										dataManager.getWebAppUrl("/")
											.a(h.l.b.a_2.b())
											.b(h.r.a_2.d()).a(new b_2<String>()
											{
												@Override
												public void call(String url)
												{
													Intent i = new Intent(Intent.ACTION_VIEW,
														Uri.parse(url));
													startActivity(i);
												}
											}, new b_2<Throwable>()
											{
												@Override
												public void call(Throwable throwable)
												{
													LOGGER.info(throwable.getLocalizedMessage(),
														throwable);
												}
											});
									}
								})
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}

								}).show();
						}
					});
				}

				sourcesList.addView(view);

				// A divider follows every row but the last, so three sources give two dividers.
				if (index < boardDescriptor.getSources().size() - 1)
				{
					View listDivider = new View(sourcesList.getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						com.androidplotLegacy.e.e_2.a(1));
					listDivider.setLayoutParams(params);
					listDivider.setBackgroundColor(android.graphics.Color.parseColor("#ededed"));
					sourcesList.addView(listDivider);
				}

				index++;
			}

			// The negated admin flag goes in as gone, so the rows end up enabled only for admins.
			setGroupEnabled(sourcesList, !user.isAdmin());
		}

		scrollView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);

	}

	/**
	 * Opens a SelectionListFragment without the singleChoice flag. It lists the first template's
	 * blocks, with the current blockIds preselected, and the result comes back through
	 * onMetricsSelected. With no template or no blocks, no items are passed.
	 */
	public void metricsClicked(View view)
	{

		toolbar.getMenu().clear();

		toolbarTitle.setText("Metrics");

		Bundle mArgs = new Bundle();

		if (!CollectionUtils.isEmpty(templates) && !CollectionUtils.isEmpty(templates.get(0).getBlocks()))
		{
			ArrayList<Object> itemsList = new ArrayList<Object>(
				templates.get(0).getBlocks());

			mArgs.putSerializable("items", itemsList);
		}
		ArrayList<Integer> selectedList = new ArrayList<Integer>(blockIds);
		mArgs.putSerializable("selectedItems", selectedList);

		// Kept in a field so that onActivityResult can push new items into the open list.
		metricsFragment = new SelectionListFragment();
		metricsFragment.setArguments(mArgs);

		FragmentTransaction eft = getSupportFragmentManager().beginTransaction();
		eft.a(R.id.fragment, metricsFragment);
		eft.addToBackStack("");
		eft.a();
	}

	/**
	 * Attached to the metrics row only when counts cannot be shown; it offers to open the web app
	 * address in a browser.
	 */
	private final View.OnClickListener customMetricsListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			new AlertDialogBuilder(EditDatacardActivity.this).setTitle("Custom metrics")
				.setMessage("In order to edit metrics for this Databoard please visit https://app.metrics.example")
				.setNegativeButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).setPositiveButton("Take me there", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent i = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://app.metrics.example"));
						startActivity(i);
						dialog.dismiss();
					}
				}).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// After an invite returns OK while the metrics list exists, the invited user is added to
		// users and the list's items are replaced with them.
		if (requestCode == UserInviteActivity.inviteRequestCode
			&& resultCode == RESULT_OK)
		{
			if (metricsFragment != null)
			{
				User invited = (User) data.getSerializableExtra("user");
				users.add(invited);
				metricsFragment.setItems(new ArrayList<User>(users));
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Prompts only when there are edits and no selection fragment is on the back stack;
		// otherwise back pops the fragment or closes the screen as usual.
		if (settingsChanged && getSupportFragmentManager().getBackStackEntryCount() <= 0)
		{

			new AlertDialogBuilder(EditDatacardActivity.this)
				.setTitle("Databoard settings changed")
				.setMessage("Databoard settings have been changed. Are you sure you want to discard these changes?")
				.setPositiveButton("Save", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// saveDatacard finishes the screen itself on success and keeps it open on
						// failure; Discard finishes without sending anything.
						saveDatacard();
						dialog.dismiss();
					}

				}).setNegativeButton("Discard", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						dialog.dismiss();
						finish();

					}

				}).show();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Looks up the views and sets up the toolbar first, since the load callbacks and refreshViews
	 * use them. When the intent carries a descriptor, it then loads users, templates, constants
	 * and the full board and combines all four in one function before binding the UI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_datacard);

		final View rootView = findViewById(R.id.rootView);

		// Top padding equal to the status bar height keeps the content below the status bar.
		rootView.setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (FontView) toolbar.findViewById(R.id.toolbar_title);

		a(toolbar);

		ActionBar ab = e();
		ab.f(true);
		ab.d(true);
		ab.e(true);
		ab.g(false);

		if (toolbar != null)
		{

			// Selection screens clear the menu and change the title, so the navigation button
			// restores both before going back.
			toolbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					toolbarTitle.setText("Databoard Setup");
					toolbar.getMenu().clear();

					getMenuInflater().inflate(R.menu.menu_editdatacard, toolbar.getMenu());

					onBackPressed();
				}
			});

		}

		SettingsItemTitleView nameTitle = (SettingsItemTitleView) findViewById(R.id.title_name);
		nameTitle.setTitle("Name");

		SettingsItemTitleView settingsTitle = (SettingsItemTitleView) findViewById(R.id.title_settings);
		settingsTitle.setTitle("Settings");

		metricsView = (SettingsItemTextView) findViewById(R.id.metrics);
		backgroundColorView = (SettingsItemTextView) findViewById(R.id.backgroundcolor);
		nameEdit = (EditText) findViewById(R.id.name);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		progressView = findViewById(R.id.progress);

		visibilityView = (CheckableRelativeLayout) findViewById(R.id.datacardvisibility);

		dataManager = ((DataboxApplication) getApplication()).getDataService();
		new FragmentNavigator(
			getSupportFragmentManager(),
			R.id.action_bar_root);

		user = dataManager.getSession().getUser();

		// Get board descriptor and bind its data to UI
		boardDescriptorExtra = (BoardDescriptor) getIntent().getSerializableExtra(
			"boardDescriptor");
		if (boardDescriptorExtra != null)
		{
			boardDescriptor = new BoardDescriptor(boardDescriptorExtra);

			d_2.a(d_2.a((d_2.a_2<List<User>>) subscriber -> subscriber.a(dataManager.getUsers())),
				dataManager.getTemplates(),
				d_2.a((d_2.a_2<Constants>) subscriber ->
				{
					Constants constants = dataManager.getConstants();
					subscriber.a(constants);
				}),
				d_2.a((d_2.a_2<Board>) subscriber -> subscriber.a(dataManager
					.getBoard(boardDescriptor.getId(), boardDescriptor
						.isHidden()))),
				(result1, result2, constants, board) ->
				{

					EditDatacardActivity.this.constants = constants;
					// Each color is given its own map key, so onColorSelected can write
					// color.getColor() back as the descriptor's color code.
					for (Map.Entry<String, Color> entry : constants.getColor().entrySet())
					{
						entry.getValue().setColor(entry.getKey());
					}

					EditDatacardActivity.this.users = result1;

					// Removes the signed-in user by id, stopping at the first match.
					Iterator<User> iter = users.iterator();
					while (iter.hasNext())
					{
						User u = iter.next();
						if (user.getId() == u.getId())
						{
							iter.remove();
							break;
						}
					}

					// We should populate blockids
					if (board != null)
					{
						// Only blocks with an origin contribute ids; the others add nothing to
						// blockIds.
						for (Block block : board.getBlocks())
						{
							if (block.getOriginateFrom() != null)
							{
								blockIds.add(block.getOriginateFrom());
							}
						}
					}

					// we should populate templates
					if (!CollectionUtils.isEmpty(boardDescriptor.getSources())
						&& !CollectionUtils.isEmpty(result2))
					{

						// Templates are matched per source by type, so their order follows the
						// order of the sources.
						for (DataSource source : boardDescriptor.getSources())
						{

							for (Template template : result2)
							{

								if (source.getType() != null && source.getType()
									.equals(template.getType()))
								{
									templates.add(template);
								}
							}
						}
					}

					// The combined result is the board itself, which the success callback stores
					// as originalBoard; it may be null.
					return board;
				}).b(h.r.a_2.d()).a(h.l.b.a_2.b())
				.a(new b_2<Board>()
				{
					@Override
					public void call(Board result)
					{
						originalBoard = result;
						nameEdit.setText(boardDescriptor.getName());
						refreshViews();
					}
				}, new b_2<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{

						// On failure the spinner is hidden. Not-logged-in and access-denied errors
						// log the user out; any other error shows its message.
						progressView.setVisibility(View.GONE);

						if (throwable instanceof NotLoggedInException
							|| throwable instanceof AccessDeniedException)
						{
							SessionHelper.logout(getApplicationContext());
						}
						else
						{
							new AlertDialogBuilder(EditDatacardActivity.this)
								.setTitle("Error")
								.setMessage("Something went wrong. Additional info: "
									+ throwable.getLocalizedMessage())
								.setDismissButton("OK").show();
						}

					}
				});

		}

		FontView infoText = (FontView) findViewById(R.id.infotext);
		if (infoText != null)
		{
			String appendableText = "Hourly graph instead of daily? Compare two different metrics on the same chart? We have all of that, and more. ";
			String infoTextPartTwo = "Just visit our webapp to that.";
			String infoTextString = appendableText + infoTextPartTwo;

			// The span covers the last infoTextPartTwo.length() characters, here the 30 of the
			// second sentence, so only that sentence is colored.
			SpannableString spannableString = new SpannableString(
				infoTextString);
			ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.databoxtheme_color));
			// Highlight the trailing sentence that links to the web app
			spannableString.setSpan(foregroundSpan, spannableString.length()
					- infoTextPartTwo.length(), spannableString.length(),
				0);

			infoText.setText(spannableString);

			// Tapping the text asks the service for the web app URL and opens it in a browser;
			// errors are only logged.
			infoText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dataManager.getWebAppUrl("/").a(h.l.b.a_2.b())
						.b(h.r.a_2.d()).a(new b_2<String>()
					{
						@Override
						public void call(String url)
						{
							Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
							startActivity(i);
						}
					}, new b_2<Throwable>()
					{
						@Override
						public void call(Throwable throwable)
						{
							LOGGER.info(throwable.getLocalizedMessage(),
								throwable);
						}
					});
				}
			});
		}

		// Children of the settings wrapper end up enabled only for admins, because the helper
		// disables them when its flag is true.
		setGroupEnabled((ViewGroup) findViewById(R.id.wrapp), !user.isAdmin());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Role value 4 gets no save or delete menu, matching the hidden wrapper in refreshViews.
		if (dataManager.getUserRole() == 4) return false;

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_editdatacard, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		int id = item.getItemId();

		switch (id)
		{
			// Save sends at once, while delete first asks for confirmation before calling
			// deleteDatacard.
			case R.id.action_save:
			{
				saveDatacard();
				return true;
			}
			case R.id.action_delete:
			{
				new AlertDialogBuilder(this)
					.setTitle("Are you sure you want to delete this Databoard? ")
					.setPositiveButton("Delete", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							EditDatacardActivity.this.deleteDatacard();
						}

					}).setNegativeButton("Cancel").show();
				return true;
			}
			default:
			{
				return super.onOptionsItemSelected(item);
			}
		}
	}

	@Override
	public void onMetricsSelected(List<Integer> blockIds)
	{
		// Replaces blockIds with the returned list, so the count on the metrics row and the next
		// save both use the new choice.
		this.blockIds = blockIds;
		settingsChanged = true;
		refreshViews();
	}

	public void setGroupEnabled(ViewGroup root, boolean gone)
	{
		// Only direct children are set, each to the inverse of gone; deeper descendants keep their
		// own state.
		for (int i = 0; i < root.getChildCount(); i++)
		{
			root.getChildAt(i).setEnabled(!gone);
		}
	}

	@Override
	public void onColorSelected(Color color)
	{
		// Stores the color's key, which onCreate copied into each Color, as the descriptor's color
		// code.
		boardDescriptor.setColor(color.getColor());
		settingsChanged = true;
		refreshViews();
	}

	@Override
	public void onUsersSelected(List<Integer> userIds)
	{
		// A copy is stored, so later changes to the fragment's list do not reach the descriptor.
		boardDescriptor.setUserIds(new ArrayList<Integer>(userIds));
		settingsChanged = true;
		refreshViews();
	}

	@Override
	public void onSelectionDismissed()
	{
	}

}
