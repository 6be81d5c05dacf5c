/*
 * Indonesian string table: the constructor sets each StringTable text field to Indonesian wording
 * for the caller window, rating forms, settings screen and caller-id dialog. Fields it does not
 * assign keep StringTable's own values.
 */
package unnamed;

/**
 * The constructor is protected, so instances come from this package or a subclass.
 */
public final class IndonesianStrings extends LocalizedStrings.StringTable {

	protected IndonesianStrings() {

		//wic
		noNetworkResults = "Tidak ada hasil karena cakupan jaringan buruk.";

		privateNumber = "Nomor pribadi...";

		searching = "Mencari...";

		// callComplete and completedCall carry the same text.
		callComplete = "Panggilan selesai";

		noAnswer = "Tidak ada jawaban";

		other = "Lainnya";

		redial = "Panggil Ulang";

		callNow = "Panggil sekarang!";

		save = "Simpan";

		// The ##1 token is kept exactly as in the Hungarian table.
		missedCallAt = "Panggilan tidak terjawab saat: ##1";

		contactSaved = "Kontak disimpan";

		newContact = "Kontak Baru";

		send = "Kirim";

		foundIn = "Ditemukan di";

		foundInContacts = "Ditemukan di kontak";

		//rateus forms
		writeReview = "Tulis ulasan (opsional)";

		ratingSent = "Penilaian dikirim";

		rateCompany = "Beri nilai perusahaan ini";

		//wic settings
		settings = "pengaturan";

		callerIdSettings = "Pengaturan ID Pemanggil";

		missedCall = "Panggilan tidak terjawab";

		missedCallDescription = "ID Pemanggil setelah panggilan tidak terjawab, dengan opsi untuk menyimpan nomor tersebut atau memanggil kembali.";

		completedCall = "Panggilan selesai";

		completedCallDescription = "ID Pemanggil setelah panggilan selesai, dengan opsi untuk menyimpan nomor tersebut atau memanggil kembali.";

		noAnswerTitle = "Tidak ada jawaban";

		// Unlike the Hungarian table, this text differs from the missed-call description and
		// speaks of a call not picked up.
		unansweredCallDescription = "ID Pemanggil setelah panggilan tidak diangkat, dengan opsi untuk menyimpan nomor tersebut atau memanggil kembali.";

		realtimeCallerId = "ID Pengguna waktu nyata";

		// A plain hyphen is used here, where the Hungarian table uses an en dash.
		callerIdDescription = "Kenali pemanggil - bahkan yang tidak ada di daftar kontakmu.";

		extras = "Ekstra";

		showCallerIdContacts = "Tampilkan ID pengguna untuk kontak di buku telepon";

		realtimeCallerIdPlacement = "Penempatan ID pemanggil dalam waktu nyata";

		placement = "Penempatan";

		top = "Atas";

		center = "Tengah";

		bottom = "Bawah";

		// "about" uses a longer phrase than the single word of the Hungarian table.
		about = "Tentang Kami";

		readTerms = "Baca Persyaratan Penggunaan dan Privasi";

		version = "Versi";

		currentScreen = "Layar saat ini";

		changesNotice = "Perubahan akan berlangsung dalam beberapa menit";

		pleaseNote = "Perhatian";

		realtimeCallerIdNote = "ID pengguna waktu nyata hanya dapat aktif dengan setidaknya satu fitur ID pengguna lainnya yang diaktifkan.";

		//dialog
		freeCallerIdTitle = "ID Pengguna Gratis";

		// The text opens in lower case without a subject. \n\n separates its paragraphs, and it
		// ends with the readTerms wording.
		freeCallerIdDescription = "sekarang memiliki ID pengguna gratis. ID pengguna akan mengenali pengguna - bahkan yang tidak ada di daftar kontak Anda. ID pengguna akan tampil sebagai munculan setelah panggilan, dan Anda dapat menyesuaikannya secara penuh sesuai preferensi.\n\n"
		+ "Aktifkan/nonaktifkan ID pengguna di pengaturan kapan pun.\n\n"
		+ "Baca Persyaratan Penggunaan dan Privasi";

		goToApp = "Buka aplikasi";
	}
}
