package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone's screen: writes what a window shows as text (every visible view with an
 * id, the rows of lists), finds views by id or text for the console's taps, and saves a picture.
 */
class Screen {

	/** The window's visible views with an id, one a line; a repeated id is numbered {@code id#n}. */
	static String dump(View root) {
		StringBuilder out = new StringBuilder();
		dump(root, out, new HashMap<String, Integer>(), "  ");
		return out.toString();
	}

	private static void dump(View view, StringBuilder out, Map<String, Integer> seen, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = name(view);
		if (name != null) {
			int n = seen.containsKey(name) ? seen.get(name) + 1 : 1;
			seen.put(name, n);
			out.append(indent).append(n > 1 ? name + "#" + n : name).append(describe(view)).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			boolean list = view instanceof AdapterView || view.getClass().getSimpleName().equals("LinearLayoutList");
			for (int i = 0; i < group.getChildCount(); i++) {
				if (list) {
					out.append(indent).append("  - ").append(name).append(" row ").append(i + 1).append('\n');
				}
				dump(group.getChildAt(i), out, seen, list ? indent + "    " : indent);
			}
		}
	}

	private static String describe(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof CompoundButton) {
			text.append(((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]");
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			text.append(" \"").append(textView.getText().toString().replace("\n", "\\n")).append('"');
			if (view instanceof EditText && textView.length() > 0) {
				text.append(" [cursor ").append(textView.getSelectionEnd()).append(']');
			}
			if (!textView.getTextColors().isStateful()) {
				text.append(String.format(" [colour #%08X]", textView.getCurrentTextColor()));
			}
		} else if (view instanceof ImageView) {
			text.append(" [").append(drawable(view.getResources(), ((ImageView) view).getDrawable())).append(']');
		} else if (view instanceof ProgressBar) {
			ProgressBar bar = (ProgressBar) view;
			text.append(bar.isIndeterminate() ? " [busy]" : " [" + bar.getProgress() + "/" + bar.getMax() + "]");
		}
		return text.toString();
	}

	private static String drawable(Resources res, Drawable drawable) {
		if (drawable == null) {
			return "no image";
		}
		int resId = shadowOf(drawable).getCreatedFromResId();
		if (resId != 0 && resId != -1) {
			return res.getResourceEntryName(resId);
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return "picture " + bitmap.getWidth() + "x" + bitmap.getHeight();
		}
		return drawable.getClass().getSimpleName();
	}

	/**
	 * The id name of the app's views, and of the framework's text views (titles, messages,
	 * buttons); a view given a plain number as its id at run time is named by that number.
	 */
	static String name(View view) {
		int id = view.getId();
		if (id != View.NO_ID && (id >>> 24) == 0) {
			return String.valueOf(id);
		}
		if (id == View.NO_ID || (id >>> 24) != 0x7f && !(view instanceof TextView)) {
			return null;
		}
		try {
			return view.getResources().getResourceEntryName(id);
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/** The n-th (from 1) visible view with that id name, in the order the dump shows them. */
	static View find(View root, String idName, int n) {
		List<View> found = new ArrayList<View>();
		collect(root, found, idName, null);
		return found.size() >= n ? found.get(n - 1) : null;
	}

	/** A visible button (or other clickable text) showing exactly that text. */
	static View findText(View root, String text) {
		List<View> found = new ArrayList<View>();
		collect(root, found, null, text);
		return found.isEmpty() ? null : found.get(0);
	}

	private static void collect(View view, List<View> found, String idName, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (idName != null ? idName.equals(name(view))
				: view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found, idName, text);
			}
		}
	}

	/** Draws the windows, the lowest first, into one PNG. */
	static void shot(List<View> windows, File file) throws IOException {
		View base = windows.get(0);
		Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View window : windows) {
			canvas.save();
			// Every window is centred over the activity's, where Android places a dialog with the
			// default centre gravity. A dialog window given another gravity would sit elsewhere on
			// a phone.
			canvas.translate((base.getWidth() - window.getWidth()) / 2f, (base.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
