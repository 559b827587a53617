package cn.pritevex.app.activity.carmaintain;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class BuyCareGuideActivity$6 implements OnClickListener {
	BuyCareGuideActivity activity;

	@Override
	public void onClick(View v) {
		// With no date chosen yet, today's date is used as the starting point and kept in
		// roadDate.
		if(activity. roadDate == null || activity. roadDate.trim().equals(""))
        {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
            activity. roadDate = sdf.format(c.getTime());

        }

        // The substrings assume yyyy-MM-dd; the month is reduced by 1 because the picker counts
        // months from 0.
        DatePickerDialog dlg = new DatePickerDialog(activity, activity.dateSetListener, Integer.valueOf(activity.roadDate.substring(0,4)),
                Integer.valueOf(activity.roadDate.substring(5, 7))-1,
                Integer.valueOf(activity.roadDate.substring(8, 10)));
        // No day after today can be picked.
        dlg.getDatePicker().setMaxDate(System.currentTimeMillis());
        dlg.show();

	}

}
