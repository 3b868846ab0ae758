/*
 * Custom view that draws a colour scheme as two rings around its centre. The inner ring is split
 * evenly among the scheme's colours. In the outer ring, each colour's slice is cut into eight
 * shades: four of reduced saturation, then four of reduced brightness. setScheme only stores the
 * reference, so the view shows a new scheme after the next invalidate. With no scheme, only the
 * superclass drawing appears.
 */
package ru.cyvetec.balanceshot_free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PointerView extends View {

	Context context = null;
	private int centerX;
    private int centerY;
    private int radius;
    ColorScheme scheme = null;
    RectF arcBounds = null;
    
    public PointerView(Context context)
    {
        super(context);
        this.context = context;
    
    }    
    
    public PointerView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }

    public PointerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Keeps hue and value and replaces saturation with the given 0 to 1 value. withBrightness does
     * the same for value.
     */
    public int withSaturation( int color, float value )
    {
  	    float[] hsv = new float[3];
	    Color.colorToHSV( color, hsv );
	    hsv[1] = value;
	    return Color.HSVToColor(hsv); 
    }
    
    public int withBrightness( int color, float value )
    {
  	    float[] hsv = new float[3];
	    Color.colorToHSV( color, hsv );
	    hsv[2] = value;
	    return Color.HSVToColor(hsv); 
    }

    
    @Override
    public void draw(Canvas canvas)
    {
    	    super.draw(canvas);
    	    // The geometry is recomputed on every draw from the measured size, so it follows
    	    // layout changes.
    	    centerX = this.getMeasuredWidth()/2;
    	    centerY = this.getMeasuredHeight()/2;
    	    radius = Math.min(centerX, centerY);
    	    // The ring thickness is a sixth of the radius, using int division. For a 600 by 400
    	    // view, radius is 200 and the width is 33.
    	    float circleWidth = radius / 6;
    		
    	    Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
    		paint.setColor( Color.GREEN );
    	    paint.setStyle(Paint.Style.STROKE);

    	    paint.setStrokeWidth(circleWidth);

    	    // Pulls the outer ring in by half a stroke so its outer edge stays inside the view.
    	    // The int conversion turns 200 minus 16.5 into 183.
    	    radius-= circleWidth/2;

    	    int top = this.centerY - radius;
    	    int bottom = this.centerY + radius;
    	    int left = this.centerX - radius;
    	    int right = this.centerX + radius;

    	    
    	    arcBounds = new RectF( left,top,right,bottom );
    	    RectF bounds = new RectF( left,top,right,bottom );
    	    // The inner ring sits one stroke width inside the outer ring, so the two bands touch
    	    // without overlapping.
    	    bounds.inset(circleWidth, circleWidth);
    	    
    	    float currentAngle = 0;
    	    
    	    if( scheme != null )
    	    {
    	    	// inner ring: one segment per color; outer ring: eight saturation/brightness shades per color
    	    	float sweepAngle = 360/scheme.colors.length;
    	    	// sweepAngle comes from the integer division 360/length, so three colours get 120
    	    	// degrees each. offsetDeg is then 15, the eight shade arcs exactly fill one
    	    	// colour's slice, and paintDeg stays level with currentAngle.
    	    	float paintDeg = 0;
    	    	float offsetDeg = sweepAngle/8;
    	    	
	    	    for( int i = 0; i < scheme.colors.length; i++ )
	    	    {          
	    	    	paint.setColor(scheme.colors[i]);    	    	
	    	    	
	    	    	// Angles start at the positive x axis and run clockwise, as Canvas.drawArc
	    	    	// measures them.
	    	    	canvas.drawArc(bounds, currentAngle, sweepAngle, false, paint);
		    	    paint.setColor(withSaturation(scheme.colors[i],0.8f));
		    	    	canvas.drawArc(arcBounds, paintDeg, offsetDeg, false, paint);
		    	    	paintDeg+=offsetDeg;
		    	    	paint.setColor(withSaturation(scheme.colors[i],0.6f));
		    	    	canvas.drawArc(arcBounds, paintDeg, offsetDeg, false, paint);
		    	    	paintDeg+=offsetDeg;
		    	    	paint.setColor(withSaturation(scheme.colors[i],0.4f));
		    	    	canvas.drawArc(arcBounds, paintDeg, offsetDeg, false, paint);
		    	    	paintDeg+=offsetDeg;
		    	    	paint.setColor(withSaturation(scheme.colors[i],0.2f));
		    	    	canvas.drawArc(arcBounds, paintDeg, offsetDeg, false, paint);
		    	    	paintDeg+=offsetDeg;
		    	    	paint.setColor(withBrightness(scheme.colors[i],0.8f));
		    	    	canvas.drawArc(arcBounds, paintDeg, offsetDeg, false, paint);
		    	    	paintDeg+=offsetDeg;
		    	    	paint.setColor(withBrightness(scheme.colors[i],0.6f));
		    	    	canvas.drawArc(arcBounds, paintDeg, offsetDeg, false, paint);
		    	    	paintDeg+=offsetDeg;
		    	    	paint.setColor(withBrightness(scheme.colors[i],0.4f));
		    	    	canvas.drawArc(arcBounds, paintDeg, offsetDeg, false, paint);
		    	    	paintDeg+=offsetDeg;
		    	    	paint.setColor(withBrightness(scheme.colors[i],0.2f));
		    	    	canvas.drawArc(arcBounds, paintDeg, offsetDeg, false, paint);
		    	    	paintDeg+=offsetDeg;
		    	    	
		    	    	currentAngle += sweepAngle;
	    	    }

	    		paint.setColor(scheme.colors[0]);
	    		
	    		// The pin bitmap is decoded only for its width. A third of that width is the
	    		// radius of the centre dot, which is filled with the first scheme colour.
	    		Bitmap pin = BitmapFactory.decodeResource(getResources(),R.drawable.pin);
	    		
	    		paint.setStyle(Paint.Style.FILL);
	    		canvas.drawCircle(this.centerX, this.centerY, pin.getWidth()/3, paint);
    	    }
    }

    public void setScheme( ColorScheme curScheme )
    {
    	scheme = curScheme;
	}
    
}
