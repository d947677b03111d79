/*
 * Holds on/off flags for live-view options, 32 per-slot alarm status flags and an alarm count; the
 * constructor turns the osd and pos flags on and everything else off or zero.
 */
package com.project.common.jni;

class DATAS_LIVE {
	
	boolean m_osd_check;
	boolean m_audio_check;
	boolean m_talk_check;
	boolean m_panic_record_check;
	boolean m_iframe_check;
	boolean m_pos_check;
	boolean m_ptz_check;
	
	boolean m_alram_check;
	boolean m_alram_status_check[] = new boolean[32];
	int m_alram_count;
	
	public DATAS_LIVE() {
		m_osd_check = true;
		m_audio_check = false;
		m_talk_check = false;
		m_panic_record_check = false;
		m_iframe_check = false;
		m_pos_check = true;
		m_ptz_check = false;
		
		for (int i = 0; i < 32; i++) {
			m_alram_status_check[i] = false;
		}
		m_alram_count = 0;
	}
}
