/*
 * Holds the Thai caller-ID texts: the constructor writes a Thai literal into each inherited
 * LocalizedStrings.StringTable field it sets, and no other logic runs. Because the constructor is
 * protected and the class is final, only code in package unnamed can create an instance.
 */
package unnamed;

public final class ThaiCallerIdStrings extends LocalizedStrings.StringTable {
	
	protected ThaiCallerIdStrings() {
		noNetworkResults = "ไม่มีผลการค้นหาเพราะการครอบคลุมของเครือข่ายต่ำ";
		privateNumber = "หมายเลขส่วนตัว...";
		searching = "กำลังค้นหา...";
		// callComplete and completedCall carry the same Thai words, but each is its own field.
		callComplete = "เสร็จสิ้นการโทร";
		noAnswer = "ไม่ตอบรับ";
		other = "อื่นๆ";
		redial = "โทรอีกครั้ง";
		callNow = "โทรเลย!";
		save = "บันทึก";
		// The ##1 token is the only Latin text in this string, as in the other tables, so it keeps
		// the same form in every language.
		missedCallAt = "สายไม่ได้รับเมื่อ: ##1";
		contactSaved = "บันทึกการติดต่อแล้ว";
		newContact = "ติดต่อใหม่";
		send = "ส่ง";
		foundIn = "พบใน";
		foundInContacts = "พบในรายชื่อผู้ติดต่อ";
		writeReview = "เขียนข้อคิดเห็น(ถ้ามี)";
		ratingSent = "ส่งการให้คะแนนแล้ว";
		rateCompany = "ให้คะแนนบริษัทนี้";
		settings = "การตั้งค่า";
		callerIdSettings = "การตั้งค่าชื่อผู้โทร";
		missedCall = "สายไม่ได้รับ";
		missedCallDescription = "ชื่อผู้โทรจะขึ้นพร้อมตัวเลือกให้บันทึกหมายเลขหรือโทรกลับ หลังมีสายที่ไม่รับ";
		completedCall = "เสร็จสิ้นการโทร";
		completedCallDescription = "ชื่อผู้โทรจะขึ้นพร้อมตัวเลือกให้บันทึกหมายเลขหรือโทรกลับ หลังเสร็จสิ้นการโทร";
		noAnswerTitle = "ไม่ตอบรับ";
		unansweredCallDescription = "ชื่อผู้โทรจะขึ้นพร้อมตัวเลือกให้บันทึกหมายเลขหรือโทรกลับ หลังไม่มีการรับสาย";
		realtimeCallerId = "ชื่อผู้โทรตามเวลาจริง";
		callerIdDescription = "ระบุชื่อผู้โทร - แม้ว่าจะไม่ได้อยู่ในรายชื่อติดต่อของคุณ";
		extras = "เพิ่มเติม";
		showCallerIdContacts = "แสดงชื่อผู้โทรเพื่อติดต่อในรายชื่อผู้ติดต่อของคุณ";
		realtimeCallerIdPlacement = "ตำแหน่งชื่อผู้โทรตามเวลาจริง";
		placement = "การกำหนด";
		top = "สูงสุด";
		center = "ศูนย์กลาง";
		bottom = "ต่ำสุด";
		about = "เกี่ยวกับ";
		readTerms = "อ่านเงื่อนไขการใช้และความเป็นส่วนตัว";
		version = "เวอร์ชั่น";
		currentScreen = "หน้าจอปัจจุบัน";
		changesNotice = "การเปลี่ยนแปลงจะเกิดขึ้นในอีกไม่กี่นาที";
		pleaseNote = "โปรดสังเกต";
		realtimeCallerIdNote = "ชื่อผู้โทรตามเวลาจริงจะใช้งานได้ก็ต่อเมื่อมีการเปิดการใช้งานฟีเจอร์ชื่อผู้โทรอื่นอย่างน้อยหนึ่งฟีเจอร์";
		freeCallerIdTitle = "ชื่อผู้โทรฟรี";
		freeCallerIdDescription = "ชื่อผู้โทรแบบฟรีๆ มีให้แล้วตอนนี้ โดยจะระบุชื่อผู้โทรให้กับคุณ \u2013 แม้จะไม่ได้อยู่ในรายชื่อติดต่อของคุณก็ตาม ชื่อผู้โทรจะแสดงขึ้นมาในรูปแบบป๊อปอัพหลังการโทร และคุณก็สามารถปรับแต่งได้เต็มที่ตามต้องการ สามารถเปิด/ปิด การใช้งานชื่อผู้โทรเมื่อใดก็ได้ในการตั้งค่า\n\nอ่านเงื่อนไขการใช้และความเป็นส่วนตัว";
		goToApp = "ไปยังแอพพลิเคชั่น";
	}

}
