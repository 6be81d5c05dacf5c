/*
 * Fills the shared string table with Hindi text for the caller-ID screens, dialogs and settings.
 * Each assignment sets one field inherited from the table type, so a field not assigned here keeps
 * whatever the parent table gives it.
 */
package unnamed;

public final class HindiStrings
		extends LocalizedStrings.StringTable {
	/**
	 * Protected, so only this package or subclasses can create the table.
	 */
	protected HindiStrings() {
		this.noNetworkResults = "खराब नेटवर्क क्षेत्र के कारण कोई परिणाम नहीं मिला";
		this.privateNumber = "निजी नंबर...";
		this.searching = "खोज रहे हैं...";
		this.callComplete = "कॉल पूर्ण";
		this.noAnswer = "कोई उत्तर नहीं";
		this.other = "अन्य";
		this.redial = "पुनः डायल करें";
		this.callNow = "अभी कॉल करें!";
		this.save = "सहेजें";
		// Keep the ##1 token exactly as written, because it is replaced with the call time.
		this.missedCallAt = "##1 : पर मिस्ड कॉल";
		this.contactSaved = "संपर्क सहेजा गया";
		this.newContact = "नया संपर्क";
		this.send = "भेजें";
		// The leading space is part of the value and must be kept when editing this text.
		this.foundIn = " में प्राप्त";
		this.foundInContacts = "संपर्कों में प्राप्त";
		this.writeReview = "समीक्षा लिखें (वैकल्पिक)";
		this.ratingSent = "रेटिंग भेजी गई";
		this.rateCompany = "इस कंपनी को आँके";
		this.settings = "सेटिंग्स";
		this.callerIdSettings = "कॉलर आईडी सेटिंग्स";
		this.missedCall = "मिस्ड कॉल";
		this.missedCallDescription = "किसी मिस्ड कॉल के बाद उस नंबर को सहेजने या वापस कॉल करने के विकल्प के साथ कॉलर आईडी";
		this.completedCall = "पूर्ण कॉल";
		this.completedCallDescription = "एक कॉल पूरा हो जाने के बाद उस नंबर को सहेजने या वापस कॉल करने के विकल्प के साथ कॉलर आईडी";
		// Holds the same text as noAnswer, but it is a separate field, so each can be changed
		// without affecting the other.
		this.noAnswerTitle = "कोई उत्तर नहीं";
		this.unansweredCallDescription = "एक अनुत्तरित कॉल के बाद उस नंबर को सहेजने या वापस कॉल करने के विकल्प के साथ कॉलर आईडी";
		this.realtimeCallerId = "रियल-टाइम कॉलर आईडी";
		this.callerIdDescription = "कॉल करने वालों को पहचानें - भले ही वे आपकी संपर्क सूची में न भी हों";
		this.extras = "अतिरिक्त";
		this.showCallerIdContacts = "फोनबुक में मौजूद संपर्कों के लिए कॉलर आईडी दिखाएं";
		this.realtimeCallerIdPlacement = "रियल-टाइम कॉलर आईडी का स्थान निर्धारण";
		this.placement = "प्लेसमेन्ट्";
		// Labels for the three placement choices, top, center and bottom.
		this.top = "शीर्ष";
		this.center = "मध्य";
		this.bottom = "अंतिम";
		this.about = "परिचय";
		this.readTerms = "उपयोग और निजता शर्तें प\u095dें";
		this.version = "संस्करण";
		this.currentScreen = "वर्तमान स्क्रीन";
		this.changesNotice = "परिवर्तन कुछ मिनटों में प्रभावी होंगे";
		this.pleaseNote = "कृपया ध्यान दें";
		this.realtimeCallerIdNote = "रियल-टाइम कॉलर आईडी केवल तभी सक्रिय हो सकता है, जब कम से कम एक अन्य कॉलर आईडी विशेषता सक्रिय हो।";
		this.freeCallerIdTitle = "मुफ्त कॉलर आईडी";
		// The two \n\n sequences split this text into three paragraphs, and the last one repeats
		// the readTerms text.
		this.freeCallerIdDescription = "अब इसमें एक मुफ्त कॉलर आईडी भी है। यह आपको कॉल करनेवालों की पहचान करेगा - यहां तक कि उन्हें भी पहचानेगा, जो आपकी संपर्क सूची में नहीं हैं। कॉलर आईडी कॉल के बाद पॉप-अप के रूप में दिखाई देगा और आप अपनी प्राथमिकताएं पूरी तरह एडजस्ट कर सकते हैं।\n\nकिसी भी समय सेटिंग्स में जाकर कॉलर आईडी सक्षम/अक्षम करें।\n\nउपयोग और निजता शर्तें प\u095dें";
		this.goToApp = "ऐप पर जाएं";
	}
}
