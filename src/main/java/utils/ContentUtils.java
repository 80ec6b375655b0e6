/*
 * Builds the pictures and clickable spans used in rich text. A small TextView is inflated, styled
 * as a pressed or normal link chip, and rendered to a bitmap Drawable, which a TagSpan places over
 * a range of text. replaceSpan swaps an existing TagSpan for a freshly rendered one, such as on
 * press. URLSpanNoUnderline draws links without underline in a per-type color and sends clicks to
 * a ClickListener according to its type.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.commonResource.R;

public final class ContentUtils {

	public static Drawable captureView(Context context, TextView tv) {
		// UNSPECIFIED lets the view take its natural wrap size, since it has no parent to
		// constrain it.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Cause the view to re-layout
		tv.measure(w, h);
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

		// Create a bitmap backed Canvas to draw the view into
		Bitmap b = Bitmap
				.createBitmap(tv.getWidth(), tv.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		// Render this view (and all of its children) to the given Canvas
		c.translate(-tv.getScrollX(), -tv.getScrollY());
		tv.draw(c);
		// The returned Drawable comes from a mutable copy of the drawing cache, not from bitmap b,
		// so the cache can be destroyed right after copying.
		tv.setDrawingCacheEnabled(true);
		Bitmap bitmap0 = tv.getDrawingCache();
		// 复制得到一个可编辑的Bitmap
		Bitmap bitmap = bitmap0.copy(Bitmap.Config.ARGB_8888, true);
		tv.destroyDrawingCache();
		// Create a Drawable and set its dimensions and bounds
		Drawable result = new BitmapDrawable(context.getResources(), bitmap);
		// Bounds equal the intrinsic size because an ImageSpan needs them to measure and draw the
		// picture.
		result.setBounds(0, 0, result.getIntrinsicWidth(),
				result.getIntrinsicHeight());
		return result;
	}

	public static Drawable createUrlView(Context context, boolean isPress, String showTitle) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView loadingText = (TextView) inflater.inflate(
				R.layout.wblst_url_textview, null);
		// A null title falls back to the default link text resource.
		if (showTitle == null) {
			loadingText.setText(R.string.wblst_url_text);
		} else {
			loadingText.setText(showTitle);
		}
		if (isPress) {
			loadingText.setBackgroundResource(R.drawable.wblst_url_bg_press);
		} else {
			loadingText.setBackgroundResource(R.drawable.wblst_url_bg_normal);
		}
		return captureView(context, loadingText);
	}

	public static class TagSpan  extends ImageSpan {

		private String tag;

		public TagSpan(Drawable b) {
			super(b);

		}

		public String getTag() {
			return tag;
		}

	}

	public interface ClickListener {
		public void onHashtagClick(Context context, String tag);
		public void onUrlClick(Context context, String url);
		public void onAtClick(Context context, long mid);

	}

	public static class URLImageClickSpan extends URLSpanNoUnderline {

	}

	public static class URLSpanNoUnderline  extends URLSpan {

		public enum SpanType {
			URL, AT, HASHTAGS
		}

		protected SpanType type;
		protected Object data;

		protected URLSpanNoUnderline() {
			super((String) null);
		}
		protected ClickListener listener;
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false); // 去下划线

			// type must be set before drawing, because a switch on null throws
			// NullPointerException; hashtags get one color and URL or AT spans another.
			switch (type) {
			case HASHTAGS:
				ds.setColor(-1611758);
				break;
			default:
				ds.setColor(-12946557); // 改字体颜色
				break;
			}

		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof URLSpanNoUnderline) {
				URLSpanNoUnderline us = (URLSpanNoUnderline) o;
				// Equal when type and URL both match, with TextUtils.equals treating two null URLs
				// as equal; hashCode uses type alone, which stays consistent with this.
				if (us.type.equals(this.type)) {
					if (TextUtils.equals(us.getURL(), this.getURL())) {
						return true;
					}
				}

			}
			return false;
		}

		@Override
		public int hashCode() {
			
			return type == null ? 0 : type.hashCode();
		}

		@Override
		public void onClick(View widget) {
			Context activity = widget.getContext();
			String url = this.getURL();
			switch (type) {
			case HASHTAGS:
				// The first and last characters are stripped, so "#abc#" gives "abc"; a
				// two-character URL gives an empty tag.
				if (url != null && url.length() > 1) {
					String tag = url.substring(1, url.length() - 1);
					if (listener != null) {
						listener.onHashtagClick(activity, tag);
					}
				}
				break;
			case URL:
				if (listener != null) {
					listener.onUrlClick(activity, url);
				}
				break;
			case AT:
				// AT clicks need data to hold a Long user id; any other data is ignored silently.
				if (data instanceof Long) {
					long uid = (Long) data;
					if (listener != null) {
						listener.onAtClick(activity, uid);
					}
				}
				break;
			}

		}

	}

	public static TagSpan replaceSpan(TextView tv, TagSpan span, Spannable s,
			boolean press, String showTitle) {
		// Positions are read before removal, because afterwards both would be -1; an unattached
		// span yields -1 and null is returned with nothing changed.
		int start = s.getSpanStart(span);
		int end = s.getSpanEnd(span);
		s.removeSpan(span);
		if (start != -1 && end != -1) {
			span = new TagSpan(createUrlView(tv.getContext(), press, showTitle));
			s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Setting the text again makes the TextView draw the new span.
			tv.setText(s);
			return span;
		}
		return null;
	}

}
