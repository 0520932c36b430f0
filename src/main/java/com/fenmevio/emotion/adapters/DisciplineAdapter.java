/*
 * Top level of the drill-down: lists every discipline in SettingsManager's arrDiscipline by title.
 * A tap records the position as currentDisciplineId, finishes the hosting activity and starts
 * ClassActivity, whose list depends on that index.
 */
package com.fenmevio.emotion.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmevio.emotion.FamaMAPronatec.ClassActivity;
import com.fenmevio.emotion.FamaMAPronatec.R;
import com.fenmevio.emotion.datamodels.Discipline;
import com.fenmevio.emotion.settingsmanager.SettingsManager;

public class DisciplineAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Must be an Activity because onItemClick casts it to call finish.
	 */
	Context context;
	
	public static class ViewHolder{
		public TextView tvCell;
	}
	
	public DisciplineAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// An empty arrDiscipline gives zero rows, so getView is never called for it.
		return SettingsManager.sharedInstance().arrDiscipline.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Only a fresh row is inflated; a recycled row brings its holder in its tag, and its text
		// is overwritten below.
		if(row == null){
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.discipline_cell, parent, false);
			
			holder = new ViewHolder();
			holder.tvCell = (TextView)row.findViewById(R.id.tv_cell);
			
			row.setTag(holder);
		}else{
			holder = (ViewHolder)row.getTag();
		}
		
		Discipline discipline = SettingsManager.sharedInstance().arrDiscipline.get(position);
		holder.tvCell.setText(discipline.title);
		
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View row, int position,
			long id) {
		// Position is the arrDiscipline index; ClassAdapter later uses it to pick this
		// discipline's arrClass.
		SettingsManager.sharedInstance().currentDisciplineId = position;
		
		((Activity)context).finish();
		
		context.startActivity(new Intent(context, ClassActivity.class));
	}

}
