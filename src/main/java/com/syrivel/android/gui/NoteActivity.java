/*
 * Edits the user's note for a target given by the intent's id and type, then saves, deletes or
 * discards it. onCreate parses the target and finishes with a toast if that fails; initNoteEditor
 * loads any stored note and fills the editor, preferring text passed in the intent. The menu's
 * save and delete items are updated on each text change by comparing the editor with the starting
 * text. Back and the toolbar's cancel icon share onCancelOrBackButtonPressed. It exits directly or
 * asks whether to save or delete, depending on whether the text changed, is blank and was already
 * stored.
 */
package com.syrivel.android.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.DateUtils;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.Constants;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.domain.entity.userdata.UserNote;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;
import com.syrivel.infrastructure.android.service.EntityService;
import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.util.Date;

public class NoteActivity extends AppCompatActivity {

    /**
     * NOTE_ID holds the target's id as a decimal string, parsed in onCreate.
     */
    public static final String NOTE_ID = "id";
    public static final String NOTE_TYPE = "NOTE_TYPE";
    private MenuItem deleteIcon;
    private MenuItem saveIcon;

    private UserNote note;
    private Integer targetID;
    private TargetType targetType;
    /**
     * True when user data already holds a note for this target; it decides between insert and
     * update, and whether delete is offered.
     */
    private boolean isNoteStored;
    /**
     * Set only by updateToolbarIconsVisibility, so it stays false until the menu exists, and back
     * before then exits without asking.
     */
    private boolean isNoteChanged = false;
    private EditText noteEditor;
    /**
     * The editor's starting text, which every change is compared against.
     */
    String originalNoteText;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.note_activity);
        noteEditor = (EditText) findViewById(R.id.note);

        // A missing or non-numeric id makes parseInt throw, as does anything TargetType.fromString
        // throws. The exception is reported, a toast is shown, and the activity finishes before
        // any editor or toolbar setup.
        try {
            targetID = Integer.parseInt(getIntent().getStringExtra(NOTE_ID));
            targetType = TargetType.fromString(getIntent().getStringExtra(NOTE_TYPE));
        } catch (final Exception e) {
            Toast.makeText(this, R.string.note_not_found, Toast.LENGTH_SHORT).show();
            ATouchApplication.asAtouchApp(this).sendException(e);
            finish();
            return;
        }

        initNoteEditor();
        initToolBar();
    }

    private void initNoteEditor() {
        // Starts with only the target id and type set; for a stored note, getEntityByTarget is
        // given this object before its content and last edit are read.
        note = new UserNote();
        note.setTargetID(targetID);
        note.setTargetType(targetType);

        isNoteStored = UserDataProvider.containUserData(this, targetID, targetType, note);

        if (isNoteStored) {
            UserDataProvider.getEntityByTarget(this, targetID, targetType, note);
        }

        // Non-empty text from the intent wins; an empty or absent extra falls back to the note's
        // content.
        originalNoteText = getIntent().getStringExtra("activ_touch_note_content");
        if (TextUtils.isEmpty(originalNoteText)) {
            originalNoteText = note.getContent();
        }

        noteEditor.setText(originalNoteText);
        noteEditor.requestFocus();
    }

    public void initToolBar() {
        final Toolbar myToolbar = (Toolbar) findViewById(R.id.note_toolbar);

        myToolbar.setTitle(EntityService
                .resolveEntityTargetName(this, targetID, targetType));
        myToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grey_ton0));
        // The last edit date is shown only for a stored note that has one; otherwise the subtitle
        // is emptied.
        if(isNoteStored && note.getLastEdit() != null) {
            myToolbar.setSubtitle(DateUtils.formatShortDayShortMonthAndHour(this, note.getLastEdit()));
            myToolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.grey_ton0));
        }else{
            myToolbar.setSubtitle(Constants.EMPTY_STRING);
        }

        // The toolbar becomes the action bar, and its navigation icon then acts like back.
        setSupportActionBar(myToolbar);
        myToolbar.setNavigationIcon(R.drawable.cancel_ta);
        myToolbar.setContentInsetStartWithNavigation(0);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideKeyboardWhenGoingToPreviousActivity();
                onCancelOrBackButtonPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the activity pauses.
        hideKeyboardWhenGoingToPreviousActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_bar_note_activity, menu);
        deleteIcon = menu.findItem(R.id.action_note_delete);
        saveIcon = menu.findItem(R.id.action_note_save);

        // Icons are set for the unchanged text, which hides save. The watcher is attached only
        // here because updateToolbarIconsVisibility uses saveIcon and deleteIcon, which exist only
        // after inflation.
        updateToolbarIconsVisibility();
        setNoteChangeListener();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.action_note_delete) {
            hideKeyboardWhenGoingToPreviousActivity();
            showDeleteDialog();
            return true;
        } else if (itemId == R.id.action_note_save) {
            hideKeyboardWhenGoingToPreviousActivity();
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setNoteChangeListener() {
        noteEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                updateToolbarIconsVisibility();
            }
        });
    }

    private void updateToolbarIconsVisibility() {
        // Example: starting text "abc", typing "abcd" marks a change and shows save; deleting back
        // to "abc" clears it and hides save again.
        isNoteChanged = !noteEditor.getText().toString().equals(originalNoteText);

        if (isNoteChanged) {
            // Blank edits hide both icons. Delete is made visible only here, for a stored note
            // with changed non-blank text; elsewhere it keeps its current state.
            if (isNoteEmpty()) {
                saveIcon.setVisible(false);
                deleteIcon.setVisible(false);
            } else {
                if (isNoteStored) {
                    deleteIcon.setVisible(true);
                }
                saveIcon.setVisible(true);
            }
        } else {
            // Unchanged text hides save but leaves delete as it is.
            saveIcon.setVisible(false);
        }
    }

    private void showDeleteDialog() {
        // Yes deletes and exits; cancel keeps the user in the editor.
        DialogBuilderFactory.newAlertDialogBuilder(this).setMessage(getString(R.string.delete_note))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        deleteNote();
                    }
                }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                noteEditor.requestFocus();
            }
        }).create().show();
    }

    /**
     * Asked when a stored note was cleared to blank: yes deletes it, cancel returns to the editor,
     * no exits and keeps the stored note.
     */
    private void showDeleteDialogOnEmptyNote() {
        DialogBuilderFactory.newAlertDialogBuilder(this).setMessage(getString(R.string.delete_empty_note))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        deleteNote();
                    }
                }).setNeutralButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                noteEditor.requestFocus();
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                exitNoteActivity();
            }
        }).create().show();
    }

    /**
     * Asked when text changed and is not blank: yes saves and exits, cancel returns to the editor,
     * no exits and discards the edit.
     */
    private void showCancelDialog() {
        DialogBuilderFactory.newAlertDialogBuilder(this).setMessage(getString(R.string.save_note))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        saveNote();
                    }
                }).setNeutralButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                noteEditor.requestFocus();
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                exitNoteActivity();
            }
        }).create().show();
    }

    private void saveNote() {
        // Saves the untrimmed text and stamps the current time. A new note is inserted and a
        // stored one updated, and ADD_NOTE is sent in both cases.
        note.setContent(noteEditor.getText().toString());
        note.setLastEdit(new Date());

        if (!isNoteStored) {
            UserDataProvider.insert(getBaseContext(), note);
        } else {
            UserDataProvider.update(getBaseContext(), note);
        }
        sendStat(EventStatType.ADD_NOTE);
        exitNoteActivity();
    }

    private void deleteNote() {
        // An unstored note has nothing to delete, so it just exits without a statistic.
        if (isNoteStored) {
            UserDataProvider.delete(this, note);
            sendStat(EventStatType.REMOVE_NOTE);
        }
        exitNoteActivity();
    }

    private boolean isNoteEmpty() {
        // Whitespace-only text such as "  " counts as empty after trim.
        return TextUtils.isEmpty(noteEditor.getText().toString().trim());
    }

    private void hideKeyboardWhenGoingToPreviousActivity() {
        final InputMethodManager lInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lInputManager.hideSoftInputFromWindow(noteEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void sendStat(final EventStatType eventType) {
        // The statistic carries the note's target type name and its id as a string.
        StatisticSender.send(this, eventType, note.getTargetType().toString(), String.valueOf(note.getTargetID()));
    }

    @Override
    public void onBackPressed() {
        hideKeyboardWhenGoingToPreviousActivity();
        onCancelOrBackButtonPressed();
    }

    private void onCancelOrBackButtonPressed() {

        // Unchanged text exits. Changed blank text exits if never stored, or asks to delete if
        // stored. Changed text with content asks to save.
        if (isNoteChanged) {
            if (isNoteEmpty() && !isNoteStored) {
                exitNoteActivity();
            } else if (isNoteEmpty() && isNoteStored) {
                showDeleteDialogOnEmptyNote();
            } else {
                showCancelDialog();
            }
        } else {
            exitNoteActivity();
        }
    }

    private void exitNoteActivity() {
        // Hidden again because the dialog buttons reach this without hiding the keyboard first.
        hideKeyboardWhenGoingToPreviousActivity();
        finish();
    }
}
