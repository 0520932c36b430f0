/*
 * Lists the administered entries of the class currently chosen inside the discipline currently
 * chosen, both found through the SettingsManager shared instance by its currentDisciplineId and
 * currentClassId indexes. getCount and getView walk the same path from arrDiscipline to arrClass
 * to arrAdministered, so both indexes must be set before the list is shown. A tap stores the row's
 * position as currentAdministeredId and hands control to the hosting AdministeredActivity through
 * getStudentsList.
 */
package com.fenmevio.emotion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmevio.emotion.FamaMAPronatec.AdministeredActivity;
import com.fenmevio.emotion.FamaMAPronatec.R;
import com.fenmevio.emotion.datamodels.Administered;
import com.fenmevio.emotion.datamodels.Discipline;
import com.fenmevio.emotion.settingsmanager.SettingsManager;

public class AdministeredAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Used both to inflate rows and, on click, cast to AdministeredActivity, so the adapter must
	 * be built with that activity as its context.
	 */
	Context context;
	
	public static class ViewHolder{
		public TextView tvCell;
	}
	
	public AdministeredAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The selection is re-read on every call, so the count follows changes to the shared
		// indexes; an index out of range makes ArrayList.get throw here.
		Discipline discipline = SettingsManager.sharedInstance().arrDiscipline.get(SettingsManager.sharedInstance().currentDisciplineId);
		com.fenmevio.emotion.datamodels.Class clazz = discipline.arrClass.get(SettingsManager.sharedInstance().currentClassId);
		return clazz.arrAdministered.size();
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
		
		// Only a fresh row is inflated and given a holder; a recycled row reuses the holder kept
		// in its tag and skips findViewById.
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
		com.fenmevio.emotion.datamodels.Class clazz = discipline.arrClass.get(SettingsManager.sharedInstance().currentClassId);
		Administered administered = clazz.arrAdministered.get(position);
		
		holder.tvCell.setText(administered.title);
		
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		// The position is the index into arrAdministered, since getView maps positions to that
		// list in order.
		SettingsManager.sharedInstance().currentAdministeredId = position;
		
		((AdministeredActivity)context).getStudentsList();
	}

}
