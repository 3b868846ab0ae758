/*
 * Screen that lists the palettes saved in the "balance_shot" preferences. "colors_size" holds the
 * count, and each "colors_<i>" holds comma-separated colour ints. loadPalettes rebuilds every row
 * and tags it with its storage index. A right swipe renders the palette as an image and shares it,
 * a left swipe deletes it and compacts the stored indices, a tap opens ExtPalettesActivity, and a
 * long press copies a swatch's text. The colour space in ColorUtils.colorSpace controls how
 * swatches are drawn, and changing it reloads the list.
 */
package ru.cyvetec.balanceshot_free;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class PalettesActivity extends Activity {
	
    /**
     * Clears the palette layout and rebuilds it from preferences on every call, so callers use it
     * to refresh after any stored change.
     */
    public void loadPalettes() 
    {
    	SharedPreferences prefs = getSharedPreferences("balance_shot", MODE_PRIVATE);

		LinearLayout palettesGraph = (LinearLayout) findViewById(R.id.paletteLayout);
		if (palettesGraph != null) 
		{
			palettesGraph.removeAllViews();
			
			LinearLayout.LayoutParams wrapLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
					1f );			

	        int paletteCount = prefs.getInt("colors_size", 0);
	        
		     // Runs from the highest index down, so higher indices appear first. The loop index i
		     // becomes the row tag, and that tag is the index used later for deletion and for
		     // need_del.
		     for( int i = paletteCount-1; i >=0; i-- )
		     {
		     	String stringColors = prefs.getString("colors_"+i, "");
		     	if( stringColors != "" )
		     	{
		     		List<String> myList = Arrays.asList(stringColors.split(","));
		     		if( !myList.isEmpty() )
		     		{
		     			int[] colors = new int[myList.size()];
		     			for( int j=0;j<myList.size();j++)
		     			{
		     				colors[j] = Integer.parseInt( myList.get(j) );
		     			}
		     			
			     		LinearLayout paletteRow = new LinearLayout(getBaseContext());
			     		paletteRow.setLayoutParams(wrapLayout);
			     		paletteRow.setOrientation(LinearLayout.HORIZONTAL);
			     		
			            paletteRow.setPadding(3, 3, 3, 3);
			     		palettesGraph.addView(paletteRow);
			     		
			     		// addSwatches returns the container that holds the swatches. That
			     		// container, not paletteRow, gets the tag, the touch listener and the
			     		// Palette reference.
			     		LinearLayout paletteContainment = ColorUtils.addSwatches(getBaseContext(), colors, paletteRow, false, (int)ColorUtils.colorSpace);
			     		
			     		paletteContainment.setTag(i);
			     		paletteContainment.setLongClickable(true);
			     		ColorUtils.Palette palette = new ColorUtils.Palette();
			     		palette.layout = paletteContainment;
			     		palette.colors = colors;
			     		paletteContainment.setOnTouchListener(new PaletteTouchListener(getBaseContext(),palette) 
					    {
			     			@Override
			     			public void swipeRight(View palette) 
			     			{
			     				Intent sendIntent = new Intent();
			     				sendIntent.setAction(Intent.ACTION_SEND);

			     				Bitmap image = Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888);
	
			     				// In this callback the parameter palette is the swiped View, while
			     				// this.palette is the listener's Palette, which carries the
			     				// colours.
			     				int colors[] = this.palette.colors;

				            	Canvas canvas = new Canvas(image);
				            	canvas.setDrawFilter(new PaintFlagsDrawFilter( 0xffffff, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.SUBPIXEL_TEXT_FLAG));
				            	int swatchLeft = 0;
				            	// Each swatch gets an equal share of the 1080-pixel width. Three
				            	// colours give 360 pixels each and a text size of 90. With seven
				            	// colours, integer division gives 154 each and leaves 2 pixels
				            	// blank on the right.
				            	int swatchWidth = 1080/this.palette.colors.length;
				            	int swatchTop = 0;
				            	int swatchHeight = 200;
				            	int textSize = swatchWidth/4;
				            	
				            	for( int i=0; i < this.palette.colors.length; i++ )
				            	{
				            		ColorSwatch swatch = new ColorSwatch(swatchLeft,swatchTop,swatchWidth,swatchHeight);
				            		swatch.setTextSize(textSize);
				            		swatch.setColor(this.palette.colors[i]);
				            		swatch.drawSwatch(canvas,(int)ColorUtils.colorSpace);
				            		swatchLeft += swatchWidth;
				            	}
				            	
			     				Uri screenshotUri = null;
			     				try 
			     				{
			     					ColorUtils.createCameraDir();


			     					// insertImage returns a content URI string, or null when it
			     					// fails. Uri.parse then throws on null, the empty catch
			     					// absorbs that, and screenshotUri stays null for the fallback
			     					// below.
			     					String url = MediaStore.Images.Media.insertImage( PalettesActivity.this.getBaseContext().getContentResolver(), image, "color_assist", "");
			     					screenshotUri = Uri.parse(url);
			     				}
			     				catch (Exception e)
			     				{
			     				}
			     	    			
			     				// fall back to a file in the app's pictures folder
			     				if( screenshotUri == null )
			     				{
			     					File imagePath;
						     		try 
						     		{
						     			// The fixed file name means every share overwrites the
						     			// previous file. setReadable(true, false) makes the file
						     			// readable by everyone, so the receiving app can open it
						     			// through the file URI.
						     			imagePath = new File(PalettesActivity.this.getBaseContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "color_assist"+".jpeg");
						     			try (FileOutputStream fos = new FileOutputStream(imagePath)) {
						     			image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						     			fos.flush();
						     			}
						     			imagePath.setReadable(true, false);
				     	    			
				     	    			screenshotUri = Uri.fromFile(imagePath);
				     	    			
						     		} 
						     		catch (Exception e) 
						     		{
						     			// When both the media store and the file fallback fail,
						     			// the error text is shown and nothing is shared.
						     			Toast toast = Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG);
						     			toast.show();
						     			return;
						     		}
			     				}
			     	    			
			     				sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			     				sendIntent.setAction(Intent.ACTION_SEND);
			     				// The grant flag gives the chosen app temporary read access to a
			     				// content URI returned by the media store.
			     				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			     				sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			     				sendIntent.setType("image/jpeg");

			     				PalettesActivity.this.startActivity(Intent.createChooser( sendIntent, PalettesActivity.this.getResources().getText(R.string.course)));
			     			}
			     			
			     			@Override
			     			public void swipeLeft(View palette)
			     			{
			     				// loadPalettes set this tag to the row's storage index, so it is
			     				// an Integer.
			     				Object paletteNo = palette.getTag();

			     				
			     				SharedPreferences prefs = palette.getContext().getSharedPreferences("balance_shot", MODE_PRIVATE);
	        					SharedPreferences.Editor ed = prefs.edit();
	        		
						     	int savedCount = prefs.getInt("colors_size", 0);
				     	        Vector<String> savedColors = new Vector<String>();
						     	// drop every stored palette, keeping all but the removed one
						     	for( int j = 0; j < savedCount; j++ )
						     	{
						     		// The surviving palettes keep their relative order. Deleting
						     		// index 1 of four turns old entries 0, 2 and 3 into 0, 1 and
						     		// 2.
						     		String stringColors = prefs.getString("colors_"+j, "");
						     		ed.remove("colors_"+j);
						     		if( stringColors != "" && j != ((Integer)paletteNo).intValue() )
						     		{
						     			savedColors.add(stringColors);
						     		}
						     	}

						     	// The key removals are written first. The puts that follow go into
						     	// the same editor and are saved by the second apply and commit.
						     	ed.apply();
						     	ed.commit();
						     	ed.putInt("colors_size", savedCount - 1 );

						     	for( int i = 0; i < savedColors.size(); i++ )
		     				    {
		     				    	ed.putString("colors_"+i, savedColors.elementAt(i));
		     				    }
						     	
	     				    	ed.apply();
	     				    	ed.commit();
					     		
			     				// The row is hidden, then the list is reloaded so that every
			     				// row's tag is its new storage index.
			     				palette.setVisibility(LinearLayout.GONE);

			     				palette.invalidate();
			     				palette.refreshDrawableState();
			     				PalettesActivity.this.loadPalettes();
			     			}
					    });
		     			
		     		}
		     	}
    	     }			
		}
    }       
    
	/**
	 * Only forwards to the superclass. Nothing here reacts to the result of the request started
	 * with code 1.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
	{
    	super.onActivityResult(requestCode, resultCode, data);
	}
	

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.palettes);   	

        SharedPreferences prefs = this.getSharedPreferences("balance_shot", MODE_PRIVATE);
		
	       Spinner colorSpace = (Spinner) findViewById(R.id.spinner1);
	       // The colour-space choice lives in ColorUtils.colorSpace and is persisted under
	       // "colorspace". It is read before loadPalettes so the swatches draw in the saved space.
	       ColorUtils.colorSpace = prefs.getLong("colorspace", ColorUtils.colorSpace); 
	       colorSpace.setSelection((int)ColorUtils.colorSpace);
	       colorSpace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener ()
	       {
					@Override
					public void	onItemSelected(AdapterView<?> parent, View view, int position, long id)
					{
						// Stores the picked id as the new colour space, copies it into the shared
						// static field, and redraws the list so every swatch uses it.
						PalettesActivity.this.getSharedPreferences("balance_shot", MODE_PRIVATE).edit().putLong("colorspace",id).commit(); 
						ColorUtils.colorSpace = id;
						PalettesActivity.this.loadPalettes();
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent){}			
	       });
	       
	       PalettesActivity.this.loadPalettes(); 

    }
    
    
    /**
     * Touch handler for one palette container. It greys the view while pressed and passes every
     * event to a GestureDetector whose listener turns flings, long presses and taps into actions.
     * swipeRight and swipeLeft do nothing here; the anonymous subclass in loadPalettes overrides
     * them.
     */
    public class PaletteTouchListener implements View.OnTouchListener 

	{
		/**
		 * Gives the gesture callbacks access to both the container view and its colours.
		 */
		ColorUtils.Palette palette = null;
		
		public PaletteTouchListener( Context ctx, ColorUtils.Palette palette )
		{
	        this.palette = palette;

	        gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
		}
		
	    private final GestureDetector gestureDetector;
	    
	    public void swipeRight( final View colorContainer  ){}
	    public void swipeLeft( final View colorContainer  ){}
	    
	    
	    @Override
	    public boolean onTouch(View v, MotionEvent event) 
	    {
			// The switch only updates the pressed background and never consumes the event, so the
			// detector still sees every action.
			switch (event.getAction()) 
			{
			case MotionEvent.ACTION_DOWN: 
			{
				v.setBackgroundColor(0xff888888);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: 
			{
				v.setBackgroundColor(0xf9fafc);
				break;
			}
			}

			// onDown returns true, so the detector claims ACTION_DOWN. Returning that result keeps
			// the later move and up events coming to this listener, which flings, long presses and
			// taps need.
			return gestureDetector.onTouchEvent(event);
	    }
	
	
	    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
	    {
	        
	        @Override
	        public boolean onDown(MotionEvent e) 
	        {
	            return true;
	        }
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	        {
	            boolean result = false;
	            final float DISTANCE_THRESHOLD = 90;
	            final float VELOCITY_THRESHOLD = 90;
	            float xDiff = e2.getX() - e1.getX();
	            float yDiff = e2.getY() - e1.getY();
	            
	            // Only a mainly horizontal fling counts, and it needs more than 90 pixels of
	            // travel and more than 90 pixels per second. For example, a move of -120 across
	            // and 30 down at -500 per second calls swipeLeft.
	            if( Math.abs(xDiff) > Math.abs(yDiff) )
	            {
		            if (Math.abs(xDiff) > DISTANCE_THRESHOLD && Math.abs(velocityX) > VELOCITY_THRESHOLD) 
		            {
		            	if (xDiff > 0) 
		                {
		                    swipeRight(palette.layout);
		                } 
		                else 
		                {
		                    swipeLeft(palette.layout);
		                }
		                result = true;
		            }
	            }
	            
	            return result;
	        }
	
	
	        @Override
	        public void onLongPress(MotionEvent e) {
	    
	            // The listener is attached to the container, so both the swatch hit rects and the
	            // event position are in the container's own coordinates.
	            int childCount = palette.layout.getChildCount();
	            // copies the text of the pressed swatch; stops at the first child that is not a button
	            for( int i = 0; i < childCount; i++ )
	            {
	   				if( palette.layout.getChildAt(i) instanceof Button )
	   				{
	   					final Button swatch = (Button) palette.layout.getChildAt(i);
	   					Rect frame = new Rect();
	   					swatch.getHitRect(frame);

			        	double scaleX = e.getX()/palette.layout.getScaleX(); 
			        	double scaleY = e.getY()/palette.layout.getScaleY();
			        	
			        	if( frame.contains((int)scaleX,(int)scaleY) )
			        	{
			        		ClipboardManager clipboard = (ClipboardManager)palette.layout.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE); 
			                // The clip label is a fixed string. What reaches the clipboard is the
			                // swatch button's visible text.
			                ClipData clip = ClipData.newPlainText("COLORWORKS", swatch.getText().toString());
			                clipboard.setPrimaryClip(clip);
			                break;
			        	}
	   				}
	   				else
	   				{
	   					break;
	   				}
	            }
	        }
	        @Override
	        public boolean onSingleTapUp(MotionEvent e) 
	        {
	            // A palette with no colours returns false and leaves the tap unhandled.
	            if( palette.colors == null ) return false;
	            Intent paletteIntent = new Intent(getBaseContext(),ExtPalettesActivity.class);
	            paletteIntent.putExtra("colors",palette.colors);
	            // need_del carries the row's storage index, the same index swipeLeft deletes by.
	            paletteIntent.putExtra("need_del",((Integer)palette.layout.getTag()).intValue());

	            PalettesActivity.this.startActivityForResult(paletteIntent,1);

	            return true;
	        }
	    }
	}

}
