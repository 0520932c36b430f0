/*
 * Lists the classes of the discipline chosen by SettingsManager's currentDisciplineId, showing
 * each title in the discipline_cell layout. Selecting a row stores its position as currentClassId,
 * closes the hosting activity and opens AdministeredActivity, which reads that index to find its
 * list.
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

import com.fenmevio.emotion.FamaMAPronatec.AdministeredActivity;
import com.fenmevio.emotion.FamaMAPronatec.R;
import com.fenmevio.emotion.datamodels.Discipline;
import com.fenmevio.emotion.settingsmanager.SettingsManager;

public class ClassAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Must be an Activity, since onItemClick casts it in order to finish it.
	 */
	Context context;
	
	public static class ViewHolder{
		public TextView tvCell;
	}
	
	public ClassAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// currentDisciplineId must already be a valid index into arrDiscipline, or ArrayList.get
		// throws.
		Discipline discipline = SettingsManager.sharedInstance().arrDiscipline.get(SettingsManager.sharedInstance().currentDisciplineId);
		return discipline.arrClass.size();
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
		
		if(row == null){
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.discipline_cell, parent, false);
			
			holder = new ViewHolder();
			holder.tvCell = (TextView)row.findViewById(R.id.tv_cell);
			
			row.setTag(holder);
		}else{
			holder = (ViewHolder)row.getTag();
		}
		
		Discipline discipline = SettingsManager.sharedInstance().arrDiscipline.get(SettingsManager.sharedInstance().currentDisciplineId);
		// Position maps straight to the index in arrClass, so row 0 shows the first class.
		com.fenmevio.emotion.datamodels.Class clazz = discipline.arrClass.get(position);
		holder.tvCell.setText(clazz.title);
		
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View row, int position,
			long id) {
		// Set before AdministeredActivity starts, so AdministeredAdapter resolves the chosen
		// class.
		SettingsManager.sharedInstance().currentClassId = position;
		
		((Activity)context).finish();
		
		// Because the hosting activity was finished first, going back from AdministeredActivity
		// does not return to this class list.
		context.startActivity(new Intent(context, AdministeredActivity.class));
	}

}
