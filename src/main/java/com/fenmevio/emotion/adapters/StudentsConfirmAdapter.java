/*
 * Shows the same shared arrStudent list as StudentsAdapter in the same student_cell layout, but
 * the check image is always shown, switching between a checked and an unchecked drawable by each
 * student's isSelected flag. Its click handler does nothing, so this list only displays selections
 * made elsewhere.
 */
package com.fenmevio.emotion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevio.emotion.FamaMAPronatec.R;
import com.fenmevio.emotion.datamodels.Student;
import com.fenmevio.emotion.settingsmanager.SettingsManager;

public class StudentsConfirmAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	Context context;
	
	public static class ViewHolder{
		public TextView tvCell;
		public ImageView imvCheck;
	}
	
	public StudentsConfirmAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Counts the same shared list StudentsAdapter edits, so both show the same students.
		return SettingsManager.sharedInstance().arrStudent.size();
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
			row = inflater.inflate(R.layout.student_cell, parent, false);
			
			holder = new ViewHolder();
			holder.tvCell = (TextView)row.findViewById(R.id.tv_cell);
			holder.imvCheck = (ImageView)row.findViewById(R.id.imv_check);
			
			row.setTag(holder);
		}else{
			holder = (ViewHolder)row.getTag();
		}
		
		Student student = SettingsManager.sharedInstance().arrStudent.get(position);
		holder.tvCell.setText(student.title);
		
		// Both branches set an image, so a recycled row never keeps the previous student's
		// drawable.
		if(student.isSelected)
			holder.imvCheck.setImageResource(R.drawable.students_cell_check);
		else
			holder.imvCheck.setImageResource(R.drawable.students_cell_uncheck);
		
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View row, int position,
			long id) {
	}

}
