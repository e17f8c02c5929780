package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;

/**
 * Cette classe constitue un builder de {@link Toast} riches.
 * 
 * Elle permet en outre d'ajouter une image dans le toast et d'afficher plusieurs lignes de texte.
 * 
 */
public class Toaster {
	
	private final Context context;

	private final View layout;
	
	private final Toast toast;
	
	/**
	 * Construit un nouveau Toaster.
	 * 
	 * @param context
	 */
	public Toaster(Context context) {
		super();
		this.context = context;
		this.toast = new Toast(context);
		
        LayoutInflater inflater = LayoutInflater.from(context);
        layout = inflater.inflate(R.layout.rich_toast_layout, null, false);
        // The width is 100 pixels, not density-independent units.
        layout.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Defaults until the caller changes them: short duration and an empty message.
        setDuration(Toast.LENGTH_SHORT);
        setMessage("");
	}
	
	/**
	 * Construit un nouveau toast d'erreur: Le standard du toast en erreur.
	 * 
	 * @param context
	 * @param messageKey
	 * @return
	 */
	public static Toaster newFailedMessage(Context context, int messageKey) {
		// Built with an empty message, which is then replaced by the resource text.
		// newInfoToast(Context, int) works the same way.
		return newFailedMessage(context, "").setMessage(messageKey);
	}
	
	/**
	 * Construit un nouveau toast d'erreur: Le standard du toast en erreur.
	 * 
	 * @param context
	 * @param message
	 * @return
	 */
	public static Toaster newFailedMessage(Context context, String message) {
		// Failure toasts are long and carry the R.string.icon_rich_toast_failure image key.
		return new Toaster(context).setMessage(message).setDuration(Toast.LENGTH_LONG).setImage(R.string.icon_rich_toast_failure);
	}

	/**
	 * Construit un nouveau Toast d'information.
	 * 
	 * @param context
	 * @param messageKey
	 * @return
	 */
	public static Toaster newInfoToast(Context context, int messageKey, int icon) {
		return newInfoToast(context, messageKey).setImage(icon);
	}
	
	/**
	 * Construit un nouveau Toast d'information.
	 * 
	 * @param context
	 * @param messageKey
	 * @return
	 */
	public static Toaster newInfoToast(Context context, int messageKey) {
		return newInfoToast(context, "").setMessage(messageKey);
	}
	
	/**
	 * Construit un nouveau Toast d'information.
	 * 
	 * @param context
	 * @param message
	 * @return
	 */
	public static Toaster newInfoToast(Context context, String message) {
		return new Toaster(context).setMessage(message).setDuration(Toast.LENGTH_LONG);
	}
	
	/**
	 * Définit l'image devant apparaître dans le Toast.
	 * 
	 * @param imageKey Identifiant du drawable de l'image à utiliser.
	 * @return Toaster
	 */
	public Toaster setImage(int imageKey) {
		// The bitmap is loaded through the application-wide bitmap cache reached from the context.
		return setImage(ATouchApplication.asAtouchApp(context).bitmapCache.loadBitmap(context, imageKey));
	}
	
	private Toaster setImage(Bitmap image) {
		ImageView view = (ImageView) layout.findViewById(R.id.toastImage);
		view.setImageBitmap(image);
		return this;
	}
	
	/**
	 * Définit la durée d'affichage du Toast.
	 * 
	 * @param duration Toast.LENGTH_LONG ou Toast.LENGTH_SHORT.
	 * @return Toaster
	 */
	public Toaster setDuration(int duration) {
		toast.setDuration(duration);
		return this;
	}
	
	/**
	 * Définit le message dans le Toast.
	 * 
	 * @param messageKey Identifiant de la chaîne de caractère du message dans resources/string.xml 
	 * @return Toaster
	 */
	public Toaster setMessage(int messageKey) {
		return setMessage(context.getString(messageKey));
	}
	
	public Toaster setMessage(String message) {
		// All setters edit the same inflated layout, so the last call wins.
		TextView text = (TextView) layout.findViewById(R.id.toastMessage);
        text.setText(message);
        return this;
	}
	
	/**
	 * Affiche le Toast.
	 */
	public void show() {
		// Gravity and view are set at show time: vertically centred, with no offset.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(layout);
		toast.show();
	}
	
}
