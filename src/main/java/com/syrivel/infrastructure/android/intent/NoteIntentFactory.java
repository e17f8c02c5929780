/*
 * Builds the intents for attaching a note to an entity, passing the entity id and its TargetType
 * as strings. An annotate request goes to AndroidNavigationBroadcastReceiver with the ADD_NOTE
 * action. buildGoToNoteActivityIntent reads those two extras back from such an intent and builds a
 * NoteActivity intent, which carries them under "id" and "NOTE_TYPE".
 */
package com.syrivel.infrastructure.android.intent;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.gui.NoteActivity;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.broadcastreceiver.AndroidNavigationBroadcastReceiver;

public class NoteIntentFactory {
	public static final String ADD_NOTE = "com.syrivel.android.intent.ADD_NOTE";
	public static final String ANNOTATED_ENTITY_ID_KEY = "com.syrivel.intent.ANNOTATED_ENTITY_ID_KEY";
	public static final String ANNOTATED_ENTITY_TYPE_KEY = "com.syrivel.intent.ANNOTATED_ENTITY_TYPE_KEY";

	public static Intent buildAnnotateEntityIntent(Context packageContext, String annotatedEntityId, TargetType annotatedEntityType) {
		return new Intent(packageContext, AndroidNavigationBroadcastReceiver.class) //
		.setAction(ADD_NOTE) //
		.putExtra(ANNOTATED_ENTITY_ID_KEY, annotatedEntityId) //
		.putExtra(ANNOTATED_ENTITY_TYPE_KEY, annotatedEntityType.toString()) //
		.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public static Intent buildGoToNoteActivityIntent(Context packageContext, Intent intent) {
		// The type round-trips through toString and TargetType.fromString, so both must agree on
		// its text form.
		return buildStartNoteActivityIntent(packageContext, intent.getStringExtra(ANNOTATED_ENTITY_ID_KEY), TargetType.fromString(intent.getStringExtra(ANNOTATED_ENTITY_TYPE_KEY)));
	}

	public static Intent buildStartNoteActivityIntent(Context packageContext, String annotatedEntityId, TargetType annotatedEntityType) {
		return new Intent(packageContext, NoteActivity.class) //
		.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)//
		.putExtra("id", annotatedEntityId)//
		.putExtra("NOTE_TYPE", annotatedEntityType.toString());
	}

	/**
	 * Copies four activ_touch_note extras from another intent and renames the id and type to the
	 * same "id" and "NOTE_TYPE" keys used by buildStartNoteActivityIntent; unlike that method, it
	 * sets no flags.
	 */
	public static Intent buildAddNoteIntent(Context packageContext, Intent originIntent) {
		return new Intent(packageContext, NoteActivity.class) //
		.putExtra("id", originIntent.getStringExtra("activ_touch_note_entity_id")) //
		.putExtra("NOTE_TYPE", originIntent.getStringExtra("activ_touch_note_entity_type")) //
		.putExtra("activ_touch_note_content", originIntent.getStringExtra("activ_touch_note_content"))
		.putExtra("activ_touch_note_date", originIntent.getStringExtra("activ_touch_note_date"));

	}
}
