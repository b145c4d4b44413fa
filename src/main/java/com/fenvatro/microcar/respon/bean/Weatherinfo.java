package com.fenvatro.microcar.respon.bean;

public class Weatherinfo {
	
	
		public T weatherinfo;
		/**
		 * T is an inner, non-static class, so creating one needs an enclosing Weatherinfo
		 * instance.
		 */
		public class T{
			//city ："郑州",
			public String city;
			//cityid："101180101",
			public String cityid;
			//temp1 ："4℃",//白天气温
			public String temp1;
			//temp2 ："-2℃",
			public String temp2;
			//weather："小雨转雨夹雪",//天气状况
			public String weather;
			//img1 ："3.jpg",
			public String img1;
			//img2："8.jpg",
			public String img2;
			//ptime："08:00",
			public String ptime;
			
		}

}
