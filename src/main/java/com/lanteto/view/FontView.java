/*
 * A TextView that applies a font family named in its FontView attributes through FontLoader, keeps
 * its own copy of the text that getText returns, and can draw a line along its right edge. The
 * border Paint, the Timer and the instance list are static, so every FontView shares them;
 * detaching a view removes it from the list and cancels the Timer once the list is empty.
 */
package com.lanteto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanteto.R;
import com.lanteto.R;
import com.lanteto.util2.DensityUtils;
import com.lanteto.util2.FontLoader;

import java.util.ArrayList;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FontView extends TextView {
	static final Logger log = LoggerFactory.getLogger(FontView.class);
    
    private static Paint borderPaint;
    private Rect bounds;
    private Path path;

    private boolean animate = false;

    private boolean resizeToFit = false;

    private boolean formatWithSpans = true;
    
    private float textSize;
    private CharSequence text = "";
    
	
	public FontView(Context context) {
		super(context);
		initDefaults();
	}

	public FontView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontView);
		ta.recycle();
		applyAttributes(context, attrs);
		// Field initializers run after the TextView constructor, so text set from XML during
		// super() was overwritten by the "" initializer; copying super.getText() here restores it.
		// The one-argument constructor skips this and starts with "".
		this.text = super.getText();
		initDefaults();
	}

	public FontView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(context, attrs);
		this.text = super.getText();
		initDefaults();
	}
	
    /**
     * Built on first use and then shared by every instance, so its color comes from whichever
     * context asked first; the stroke width is DensityUtils.dpToPx(1).
     */
    private static Paint getBorderPaint(Context context) {
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setColor(context.getResources().getColor(R.color.widget_table_border));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(DensityUtils.dpToPx(1));
        }
        return borderPaint;
    }


    private void initDefaults() {
		textSize = 11;
	}

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontView);
        // Index 1 of R.styleable.FontView holds the font family name. When that attribute is absent, null is
        // passed on.
        CharSequence typefaceName = typedArray.getString(1);
        loadTypeface(context, (String) typefaceName);
        typedArray.recycle();
    }

    /**
     * When FontLoader throws, the current typeface is kept and false is returned; otherwise the
     * loaded typeface is applied and true is returned.
     */
    public boolean loadTypeface(Context context, String cssFontFamilyArg) {
        Typeface typeface;
        try {
            typeface = FontLoader.loadTypeface(context, cssFontFamilyArg);
        } catch (Exception e) {
            return false;
        }

        setTypeface(typeface);
        return true;
    }
    
    private boolean borderRight;
    
    static Timer timer;
    static final Handler handler = new Handler();
    

    
    /**
     * Nulling the timer makes any later call do nothing until a new Timer is assigned.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    private void startAnimation() {
    }

    @Override
    public CharSequence getText() {
        // Returns the mirrored field rather than TextView's buffer; the constructors and
        // onTextChanged keep the two in step.
        return text;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        instances.remove(this);
        if (instances.size() == 0) {
            FontView.cancelTimer();
        }
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        this.text = super.getText();
    }
	
    private static ArrayList<FontView> instances = new ArrayList<FontView>();
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderRight) {
            // bounds and path exist whenever borderRight is true, because only
            // setBorderRight(true) sets it and allocates them. Only the width and height of bounds
            // are used, so its parent-relative position does not move the line.
            this.bounds.set(getLeft(), getTop(), getRight(), getBottom());
            Paint borderPaint = getBorderPaint(getContext());
            // vertical border line along the right edge
            this.path.reset();
            // Insetting by half the stroke keeps the line inside the view: at width 100 with a 2
            // px stroke it runs at x = 99 and covers 98 to 100.
            this.path.moveTo(this.bounds.width() - borderPaint.getStrokeWidth() / 2f, 0);
            this.path.lineTo(this.bounds.width() - borderPaint.getStrokeWidth() / 2f, this.bounds.height());
            canvas.drawPath(this.path, borderPaint);
        }
    }
    
    public void setAnimate(boolean animate) {
        if (animate) {
            startAnimation();
        }
    }

    public void setBorderRight(boolean borderRight) {
        this.borderRight = borderRight;
        // Turning the border off keeps the old Rect and Path; turning it on again allocates new
        // ones.
        if (this.borderRight) {
            this.bounds = new Rect();
            this.path = new Path();
        }
    }

    public void setFormatWithSpans(boolean formatWithSpans) {
        this.formatWithSpans = formatWithSpans;
    }

    public void setResizeToFit(boolean resizeToFit) {
        this.resizeToFit = resizeToFit;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
