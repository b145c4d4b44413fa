/*
 * Checks that the member's vehicle-information screen fills its displacement and transmission
 * fields through the shared pickers, and its two date fields through date dialogs, each field
 * showing the chosen value. Dates go in with 1-based months and come out zero-padded, e.g. 2010,
 * 3, 9 shows as 2010-03-09.
 */
package com.fenvatro.microcar.activity.usedcar;

import static com.fenvatro.microcar.activity.usedcar.UsedCars.date;
import static com.fenvatro.microcar.activity.usedcar.UsedCars.pick;
import static org.junit.Assert.assertEquals;

import com.fenvatro.microcar.Members;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.StandInTestCase;
import com.fenvatro.microcar.activity.member.SubmitVehicleInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VehicleInformationTest extends StandInTestCase {

	@Test
	public void fillsTheCarWithTheCapAndTransmissionPickers() {
		Members.signIn(Members.SEEDED);
		SubmitVehicleInformationActivity activity = Robolectric.setupActivity(SubmitVehicleInformationActivity.class);
		pick(activity, R.id.usedcar_pl, "1.6L");
		pick(activity, R.id.tv_car_models, "手自一体");
		date(activity, R.id.tv_driver_license_date, 2010, 3, 9);
		date(activity, R.id.tv_car_regist_date, 2016, 12, 1);
		assertEquals("1.6L", text(activity, R.id.usedcar_pl));
		assertEquals("手自一体", text(activity, R.id.tv_car_models));
		assertEquals("2010-03-09", text(activity, R.id.tv_driver_license_date));
		assertEquals("2016-12-01", text(activity, R.id.tv_car_regist_date));
	}
}
