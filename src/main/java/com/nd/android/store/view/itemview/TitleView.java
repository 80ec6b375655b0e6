/*
 * Builds a title bar from an inflated layout with left, second-left, center, second-right and
 * right slots, each an image plus text inside its own container. The three-argument constructor
 * caches the slot views, then initAttributes copies XML attributes into the fields declared below,
 * and initContent pushes those fields onto the views, so the fields only carry values between
 * those two calls. initContent also wires the left slot as a back button and posts a task that
 * resizes the center slot once positions are known. Public methods let callers rebind clicks,
 * change texts and make room for a translucent status bar.
 */
package com.nd.android.store.view.itemview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.util.DisplayUtil;
import com.nd.android.store.view.base.StatusBarShadowView;

public class TitleView extends LinearLayout {

	/**
	 * Density-independent value: initContent multiplies it by the screen density, so at density
	 * 2.0 the top and bottom padding of the left, center and right images becomes 8 px.
	 */
	private static final int DEFAULT_IMAGE_PADDING = 4;

	/**
	 * Also scaled by density and used as left and right padding of the left and right containers
	 * only; at density 1.5 it becomes 12 px.
	 */
	private static final int DEFAULT_LINEAR_PADDING = 8;

	private LinearLayout leftView;
	private ImageView leftImageView;
	private TextView leftTextView;

	// 第二个按钮
	private LinearLayout leftSecondView;
	private ImageView leftSecondImageView;
	private TextView leftSecondTextView;
	private LinearLayout centerView;
	private ImageView centerImageView;
	private TextView centerTextView;

	private LinearLayout rightView;
	private ImageView rightImageView;
	private TextView rightTextView;
	// 第二个按钮
	private LinearLayout rightSecondView;
	private ImageView rightImageViewSecond;
	private TextView rightTextViewSecond;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attaching to this view with attachToRoot true makes the layout's views children of this
		// title bar, which is what lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.store_common_title_view, this, true);

		this.leftView = (LinearLayout) findViewById(R.id.title_view_left);
		this.leftImageView = (ImageView) findViewById(R.id.title_view_left_image);
		this.leftTextView = (TextView) findViewById(R.id.title_view_left_text);
		// 第二个按钮
		this.leftSecondView = (LinearLayout) findViewById(R.id.title_view_left_second);
		this.leftSecondImageView = (ImageView) findViewById(R.id.title_view_left_second_image);
		this.leftSecondTextView = (TextView) findViewById(R.id.title_view_left_second_text);
		this.centerView = (LinearLayout) findViewById(R.id.title_view_center);
		this.centerImageView = (ImageView) findViewById(R.id.title_view_center_image);
		this.centerTextView = (TextView) findViewById(R.id.title_view_center_text);

		this.rightView = (LinearLayout) findViewById(R.id.title_view_right);
		this.rightImageView = (ImageView) findViewById(R.id.title_view_right_image);
		this.rightTextView = (TextView) findViewById(R.id.title_view_right_text);
		// 第二个按钮
		this.rightSecondView = (LinearLayout) findViewById(R.id.title_view_right_second);
		this.rightImageViewSecond = (ImageView) findViewById(R.id.title_view_right_image_second);
		this.rightTextViewSecond = (TextView) findViewById(R.id.title_view_right_text_second);

		// Order matters: initContent reads the fields that initAttributes fills, so swapping these
		// calls would apply only the defaults.
		initAttributes(context, attrs);
		initContent(context);
	}

	private boolean autoBindBack = true; // 默认点击返回键，finish当前activity
	/**
	 * A value of -1 means unset, and initContent then falls back to the density-scaled default.
	 */
	private int imagePaddingVertical = -1; // px
	private int linearPaddingHorizontal = -1; // px

	/**
	 * A null drawable or text, a size of -1 and a color of 0 all mean the attribute was not given,
	 * so initContent keeps the inflated view's own value; a color whose value is 0 is therefore
	 * treated the same as an absent one.
	 */
	private Drawable drawableLeft = null;
	private CharSequence textLeft = null;
	private float textSizeLeft = -1; // px
	private int textColorLeft = 0;
	// 第二个左侧按钮
	private Drawable drawableLeftSecond = null;
	private CharSequence textLeftSecond = null;
	private float textSizeLeftSecond = -1; // px
	private int textColorLeftSecond = 0;

	private Drawable drawableCenter = null;
	private CharSequence textCenter = null;
	private float textSizeCenter = -1; // px
	private int textColorCenter = 0;

	private Drawable drawableRightSecond = null;
	private CharSequence textRightSecond = null;
	private float textSizeRightSecond = -1; // px
	private int textColorRightSecond = 0;

	private Drawable drawableRight = null;
	private CharSequence textRight = null;
	private float textSizeRight = -1; // px
	private int textColorRight = 0;

	/**
	 * With no attributes, every field keeps its declared default, including autoBindBack as true.
	 * Each index from getIndex is an attribute actually present in the XML, and it matches at most
	 * one branch below, since the separate if chains test distinct ids.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		if (null == attrs) {
			return;
		}

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.store_titleBar);
		if (null != a) {
			final int size = a.getIndexCount();
			for (int i = 0; i < size; ++i) {
				int attr = a.getIndex(i);
				if (attr == R.styleable.store_titleBar_autoBindBack) {
					autoBindBack = a.getBoolean(attr, false);
				} else if (attr == R.styleable.store_titleBar_imagePaddingVertical) {
					// getLayoutDimension yields a pixel size; the match_parent keyword also comes
					// back as -1 and is then treated as unset.
					imagePaddingVertical = a.getLayoutDimension(attr, -1);
				} else if (attr == R.styleable.store_titleBar_linearPaddingHorizontal) {
					linearPaddingHorizontal = a.getLayoutDimension(attr, -1);
				} else if (attr == R.styleable.store_titleBar_drawableLeft) {
					drawableLeft = a.getDrawable(attr);
				} else if (attr == R.styleable.store_titleBar_textLeft) {
					textLeft = a.getText(attr);
				} else if (attr == R.styleable.store_titleBar_textSizeLeft) {
					// getDimension converts sp or dp values to pixels, which is why initContent
					// applies sizes with COMPLEX_UNIT_PX.
					textSizeLeft = a.getDimension(attr, -1);
				}

				if (attr == R.styleable.store_titleBar_textColorLeft) {
					textColorLeft = a.getColor(attr, 0);
				}
				// 第二个左侧按钮
				else if (attr == R.styleable.store_titleBar_drawableLeftSecond) {
					drawableLeftSecond = a.getDrawable(attr);
				} else if (attr == R.styleable.store_titleBar_textLeftSecond) {
					textLeftSecond = a.getText(attr);
				} else if (attr == R.styleable.store_titleBar_textSizeLeftSecond) {
					textSizeLeftSecond = a.getDimension(attr, -1);
				}

				if (attr == R.styleable.store_titleBar_textColorLeftSecond) {
					textColorLeftSecond = a.getColor(attr, 0);
				} else if (attr == R.styleable.store_titleBar_drawableCenter) {
					drawableCenter = a.getDrawable(attr);
				} else if (attr == R.styleable.store_titleBar_textCenter) {
					textCenter = a.getText(attr);
				} else if (attr == R.styleable.store_titleBar_textSizeCenter) {
					textSizeCenter = a.getDimension(attr, -1);
				} else if (attr == R.styleable.store_titleBar_textColorCenter) {
					textColorCenter = a.getColor(attr, 0);
				}
				// 第二个右侧按钮
				else if (attr == R.styleable.store_titleBar_drawableRightSecond) {
					drawableRightSecond = a.getDrawable(attr);
				} else if (attr == R.styleable.store_titleBar_textRightSecond) {
					textRightSecond = a.getText(attr);
				} else if (attr == R.styleable.store_titleBar_textSizeRightSecond) {
					textSizeRightSecond = a.getDimension(attr, -1);
				} else if (attr == R.styleable.store_titleBar_textColorRightSecond) {
					textColorRightSecond = a.getColor(attr, 0);
				}
				// 右侧按钮
				else if (attr == R.styleable.store_titleBar_drawableRight) {
					drawableRight = a.getDrawable(attr);
				} else if (attr == R.styleable.store_titleBar_textRight) {
					textRight = a.getText(attr);
				} else if (attr == R.styleable.store_titleBar_textSizeRight) {
					textSizeRight = a.getDimension(attr, -1);
				} else if (attr == R.styleable.store_titleBar_textColorRight) {
					textColorRight = a.getColor(attr, 0);
				}
			}
			// Returns the TypedArray to the system for reuse; it must not be read after this
			// point.
			a.recycle();
		}
	}

	/**
	 * Passing true shows the left slot and makes a tap finish the hosting Activity; if this view's
	 * context is not an Activity, the tap does nothing. Passing false hides the slot and removes
	 * any listener, including one set earlier through bindOnClick, so call bindOnClick after this
	 * if both are needed.
	 */
	public void bindOnBack(boolean bBindBack) {
		if (bBindBack) {
			leftView.setVisibility(VISIBLE);
			leftView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Context context = getContext();
					if (context instanceof Activity) {
						((Activity) context).finish();
					}
				}
			});
		} else {
			leftView.setVisibility(GONE);
			leftView.setOnClickListener(null);
		}
	}

	private void initContent(Context context) {

		// Runs before the XML content is applied, so the left slot's visibility follows
		// autoBindBack whatever drawable or text it later gets.
		bindOnBack(autoBindBack);

		// The second-left and second-right images get no padding here and keep whatever the layout
		// defines.
		if (-1 != imagePaddingVertical) {
			final int imagePadding = imagePaddingVertical;
			leftImageView.setPadding(0, imagePadding, 0, imagePadding);
			centerImageView.setPadding(0, imagePadding, 0, imagePadding);
			rightImageView.setPadding(0, imagePadding, 0, imagePadding);
		} else {
			float density = getResources().getDisplayMetrics().density;
			int imagePadding = (int) (density * DEFAULT_IMAGE_PADDING);
			leftImageView.setPadding(0, imagePadding, 0, imagePadding);
			centerImageView.setPadding(0, imagePadding, 0, imagePadding);
			rightImageView.setPadding(0, imagePadding, 0, imagePadding);
		}

		// Only the left and right containers are padded; the center and second slots are not.
		if (-1 != linearPaddingHorizontal) {
			final int linearPadding = linearPaddingHorizontal;
			leftView.setPadding(linearPadding, 0, linearPadding, 0);
			rightView.setPadding(linearPadding, 0, linearPadding, 0);
		} else {
			float density = getResources().getDisplayMetrics().density;
			int linearPadding = (int) (density * DEFAULT_LINEAR_PADDING);
			leftView.setPadding(linearPadding, 0, linearPadding, 0);
			rightView.setPadding(linearPadding, 0, linearPadding, 0);
		}

		// Each slot's four properties are applied independently, so XML may set, for example, only
		// a text size without any text.
		if (null != drawableLeft) {
			leftImageView.setImageDrawable(drawableLeft);
		}
		if (null != textLeft) {
			leftTextView.setText(textLeft);
		}
		if (-1 != textSizeLeft) {
			leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLeft);
		}
		if (0 != textColorLeft) {
			leftTextView.setTextColor(textColorLeft);
		}

		if (null != drawableLeftSecond) {
			leftSecondImageView.setImageDrawable(drawableLeftSecond);
		}
		if (null != textLeftSecond) {
			leftSecondTextView.setText(textLeftSecond);
		}
		if (-1 != textSizeLeftSecond) {
			leftSecondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLeftSecond);
		}
		if (0 != textColorLeftSecond) {
			leftSecondTextView.setTextColor(textColorLeftSecond);
		}

		if (null != drawableCenter) {
			centerImageView.setImageDrawable(drawableCenter);
		}
		if (null != textCenter) {
			centerTextView.setText(textCenter);
		}
		if (-1 != textSizeCenter) {
			centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeCenter);
		}
		if (0 != textColorCenter) {
			centerTextView.setTextColor(textColorCenter);
		}

		if (null != drawableRightSecond) {
			rightImageViewSecond.setImageDrawable(drawableRightSecond);
		}
		if (null != textRightSecond) {
			rightTextViewSecond.setText(textRightSecond);
		}
		if (-1 != textSizeRightSecond) {
			rightTextViewSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRightSecond);
		}
		if (0 != textColorRightSecond) {
			rightTextViewSecond.setTextColor(textColorRightSecond);
		}

		if (null != drawableRight) {
			rightImageView.setImageDrawable(drawableRight);
		}
		if (null != textRight) {
			rightTextView.setText(textRight);
		}
		if (-1 != textSizeRight) {
			rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRight);
		}
		if (0 != textColorRight) {
			rightTextView.setTextColor(textColorRight);
		}

		// Posting delays the width calculation until after the first layout pass, when the side
		// slots have screen positions; run directly in the constructor, the rectangles would not
		// yet reflect the layout.
		centerTextView.post(new Runnable() {

			@Override
			public void run() {
				int screenWidth = DisplayUtil.getScreenWidth(getContext());

				Rect leftRect = new Rect();
				// The outermost visible control on each side decides how far that side reaches, so
				// a visible second-left slot is measured instead of the first.
				if (leftSecondView.getVisibility() == View.VISIBLE) {
					leftSecondView.getGlobalVisibleRect(leftRect);
				} else {
					leftView.getGlobalVisibleRect(leftRect);
				}
				Rect rightRect = new Rect();
				if (rightSecondView.getVisibility() == View.VISIBLE) {
					rightSecondView.getGlobalVisibleRect(rightRect);
				} else {
					rightView.getGlobalVisibleRect(rightRect);
				}

				// Distance from the right screen edge to where the right-side controls begin.
				int rightWidth = screenWidth - rightRect.left;
				int leftWidth = leftRect.right;

				// The wider side is used for both sides so the center container stays centered on
				// the screen. Example: a 1080 px screen, left reaching to 150 and right starting
				// at 900 (width 180), with 10 px padding gives (540 - 180 - 10) * 2 = 700 px.
				final int width = leftWidth > rightWidth ? leftWidth : rightWidth;
				int padding = (int) (getResources().getDimension(R.dimen.store_dimen_dip5));
				int centerViewWidth = ((screenWidth / 2 - width - padding) * 2);
				ViewGroup.LayoutParams params = centerView.getLayoutParams();
				// Without existing layout params, wrap-content params are created just to carry
				// the width; otherwise the width is changed in place and a new layout is requested
				// so it takes effect.
				if (null == params) {
					ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params1.width = centerViewWidth;
					centerView.setLayoutParams(params1);
				} else {
					centerView.getLayoutParams().width = centerViewWidth;
					centerView.requestLayout();
				}

			}
		});
	}

	/**
	 * The nine fixed ids return cached fields without a tree search; any other id, including those
	 * of the second slots, falls back to findViewById and may yield null.
	 */
	public View getView(int id) {
		View view = null;

		if (id == R.id.title_view_left) {
			view = leftView;
		} else if (id == R.id.title_view_left_image) {
			view = leftImageView;
		} else if (id == R.id.title_view_left_text) {
			view = leftTextView;
		} else if (id == R.id.title_view_center) {
			view = centerView;
		} else if (id == R.id.title_view_center_image) {
			view = centerImageView;
		} else if (id == R.id.title_view_center_text) {
			view = centerTextView;
		} else if (id == R.id.title_view_right) {
			view = rightView;
		} else if (id == R.id.title_view_right_image) {
			view = rightImageView;
		} else if (id == R.id.title_view_right_text) {
			view = rightTextView;
		} else {
			view = findViewById(id);
		}

		return view;
	}

	/**
	 * An id that resolves to no view is ignored rather than raising an error.
	 */
	public void bindOnClick(int id, OnClickListener l) {
		View view = getView(id);
		if (null != view) {
			view.setOnClickListener(l);
		}
	}

	public void setLeftText(CharSequence text) {
		leftTextView.setText(text);
	}

	public void setCenterText(CharSequence text) {
		centerTextView.setText(text);
	}

	public void setRightText(CharSequence text) {
		rightTextView.setText(text);
	}

	/**
	 * Needs layout params to exist, so call it after the view is attached to a parent or given
	 * params. On KitKat exactly, the bar grows by the status bar height and a shadow view is
	 * inserted as the first child to fill that space; a 96 px bar with a 48 px status bar becomes
	 * 144 px.
	 */
	public void setTranslucentTop(int statusBarHeight) {

		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

			ViewGroup.LayoutParams params = getLayoutParams();
			params.height += statusBarHeight;
			setLayoutParams(params);

			StatusBarShadowView statusBarShadowView = new StatusBarShadowView(getContext(), statusBarHeight);
			addView(statusBarShadowView, 0);
		} else {
			// On other versions the height grows only when it is a fixed positive size, since
			// wrap_content and match_parent are negative constants, and the added top padding
			// pushes the content below the status bar.
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params.height > 0) {
				params.height += statusBarHeight;
			}
			// adjust title padding
			setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
		}

	}

	public View getLeftView() {
		return leftView;
	}

	public View getLeftSecondView() {
		return leftSecondView;
	}

	public View getLeftSecondTextView() {
		return leftSecondTextView;
	}

	public View getRightView() {
		return rightView;
	}

	public ImageView getLeftImageView() {
		return leftImageView;
	}
}
