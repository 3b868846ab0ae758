package ru.cyvetec.balanceshot_free;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ColorPaletteFragment extends Fragment {

    /**
     * Contextual action bar started at the end of view setup. Both an item click and closing the
     * mode finish the activity, so dismissing the bar ends the same way as choosing an item.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onPrepareActionMode(ActionMode p1, Menu p2) {
		// Nothing changes between invalidations, so the menu built in onCreateActionMode stays as
		// it is.
		return false;
		}
		
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Inflate a menu resource providing context menu items
			MenuInflater inflater = mode.getMenuInflater();
			// A non-null "need_del" entry selects action_mode_del; without it the plain
			// action_mode menu is used.
			if (getArguments().get("need_del") != null) {
				inflater.inflate(R.menu.action_mode_del, menu);
			} else {
			inflater.inflate(R.menu.action_mode, menu);
			}
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Every item takes the same path whatever its id: the view is hidden, then the activity is
			// finished.
			getView().setVisibility(View.GONE);
			getActivity().finish();
			return false;
			}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			getActivity().finish();
		}
		
	};

	
	/**
	 * Use this factory so the bundle reaches the new instance before it is shown. Swatch rows
	 * appear only if the bundle carries "colors".
	 */
	public static ColorPaletteFragment newInstance(Bundle arguments) {
		ColorPaletteFragment fragment = new ColorPaletteFragment();
	    fragment.setArguments(arguments);
	    return fragment;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.color_palette_fragment, null);
		
        return currentView;
    }

	/**
	 * Adds one horizontal row with weight 1, so all rows split the container height equally.
	 * Returns the row for the caller to fill.
	 */
	public LinearLayout addRow(View currentView,LinearLayout container) {
		LinearLayout row = new LinearLayout(currentView.getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
	
		row.setLayoutParams(param);	
		row.setOrientation(LinearLayout.HORIZONTAL);

		row.setPadding(3,3,3,3);

		container.addView(row);
		return row;
	}
	
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
		
		int[] colors = getArguments().getIntArray("colors");
		LinearLayout container = (LinearLayout)view.findViewById(R.id.color_palette_container);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		container.setLayoutParams(param1);
		
		// Without "colors" no rows are built, but the action mode below still starts.
		if (colors != null) {
			
		// Nine rows in order: the base colors, then saturation fixed at 0.8 down to 0.2, then
		// value fixed at 0.8 down to 0.2. The label form is the low 32 bits of
		// ColorUtils.colorSpace. addSwatches labels only forms 0, 1 and 2 and leaves other forms
		// blank.
		ColorUtils.addSwatches(view.getContext(),colors, addRow(view,container),false,(int)ColorUtils.colorSpace);
		
		ColorUtils.addSwatches(view.getContext(),withSaturation(colors,0.8f), addRow(view,container),false,(int)ColorUtils.colorSpace);
		ColorUtils.addSwatches(view.getContext(),withSaturation(colors,0.6f), addRow(view,container),false,(int)ColorUtils.colorSpace);
		ColorUtils.addSwatches(view.getContext(),withSaturation(colors,0.4f), addRow(view,container),false,(int)ColorUtils.colorSpace);
		ColorUtils.addSwatches(view.getContext(),withSaturation(colors,0.2f), addRow(view,container),false,(int)ColorUtils.colorSpace);
		
		ColorUtils.addSwatches(view.getContext(),withValue(colors,0.8f), addRow(view,container),false,(int)ColorUtils.colorSpace);
		ColorUtils.addSwatches(view.getContext(),withValue(colors,0.6f), addRow(view,container),false,(int)ColorUtils.colorSpace);
		ColorUtils.addSwatches(view.getContext(),withValue(colors,0.4f), addRow(view,container),false,(int)ColorUtils.colorSpace);
		ColorUtils.addSwatches(view.getContext(),withValue(colors,0.2f), addRow(view,container),false,(int)ColorUtils.colorSpace);
				
		}
		
		// Posted so that invalidate and requestLayout run on a later message-loop turn, after the
		// rows added above are attached.
		view.post(new Runnable() {
				@Override
				public void run() {
						getView().invalidate();
						getView().requestLayout();
					}
			});
			
		getActivity().startActionMode(actionModeCallback);
		
		}

	/**
	 * Returns a new array and leaves the input untouched. Each color keeps its hue and value, and
	 * its saturation is replaced by s (0..1). The result is opaque. Example: red with s = 0 gives
	 * white, 0xFFFFFFFF.
	 */
	public int[] withSaturation(int[] colors, float s) {
		int[] newArray = colors.clone();
		for (int i = 0; i < colors.length; i++) {
			int color = colors[i];
			
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			hsv[1] = s;
			newArray[i] = Color.HSVToColor(hsv);
		}
		return newArray;
	}
	
	/**
	 * Same as withSaturation but replaces value (brightness) instead. v = 0 turns every color
	 * black, 0xFF000000.
	 */
	public int[] withValue(int[] colors, float v) {
		int[] newArray = colors.clone();
		for (int i = 0; i < colors.length; i++) {
			int color = colors[i];
			
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			hsv[2] = v;
			newArray[i] = Color.HSVToColor(hsv);
		}
		return newArray;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
