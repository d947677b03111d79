/*
 * Groups on/off flags for search playback options; the constructor turns the osd and pos flags on
 * and the rest off.
 */
package com.project.common.jni;

class DATAS_SEARCH {

	boolean m_osd_check;
	boolean m_audio_check;
	boolean m_iframe_check;
	boolean m_pos_check;
	boolean m_play_check;
	
	public DATAS_SEARCH(){
		m_osd_check = true;
		m_audio_check = false;
		m_iframe_check = false;
		m_pos_check = true;
		m_play_check = false;
	}
}
