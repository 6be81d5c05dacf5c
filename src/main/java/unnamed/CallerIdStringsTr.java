/*
 * Supplies Turkish text for the caller-ID views. The constructor sets inherited
 * LocalizedStrings.StringTable fields to fixed literals and holds no other logic. Several values
 * are word fragments that carry Turkish suffixes, so they read correctly only when placed after
 * other text.
 */
package unnamed;

/**
 * Turkish
 *
 */
public final class CallerIdStringsTr extends LocalizedStrings.StringTable {

    /**
     * Protected on a final class, so only package unnamed can build it. Each field is assigned
     * once, without checks.
     */
    protected CallerIdStringsTr() {
        this.noNetworkResults = "Kötü şebeke kapsamı nedeniyle sonuç bulunamadı.";
        this.privateNumber = "Özel Numara...";
        this.searching = "Arıyor...";
        // Same text as completedCall, and noAnswer matches noAnswerTitle, but each pair stays two
        // fields.
        this.callComplete = "Arama tamamlandı";
        this.noAnswer = "Cevap yok";
        this.other = "Diğer";
        this.redial = "Tekrar Ara";
        this.callNow = "Şimdi ara!";
        this.save = "Kaydet";
        // The ##1 token is kept, here after the colon, as in the other tables.
        this.missedCallAt = "Cevapsız Çağrı: ##1";
        this.contactSaved = "İletişim kaydedildi.";
        this.newContact = "Yeni kişi";
        this.send = "Gönder";
        // Starts with the locative suffix "da", so it reads after a name rather than before it as
        // in the other tables.
        this.foundIn = "da bulundu";
        this.foundInContacts = "Kişilerde bulundu";
        this.writeReview = "Yorum yaz";
        this.ratingSent = "Yorum gönderildi. Teşekkürler!";
        this.rateCompany = "Bu şirkete puan ver";
        this.settings = "ayarlar’dan";
        this.callerIdSettings = "Arayan kimliği özellikleri";
        this.missedCall = "Cevapsız Çağrı";
        this.missedCallDescription = "Cevapsız aramadan sonra kaydetme veya geri arama seçeneği ile beraber arayan kimliğini gösterir.";
        this.completedCall = "Arama tamamlandı";
        this.completedCallDescription = "Gerçekleşen aramadan sonra kaydetme veya geri arama seçeneği ile beraber arayan kimliğini gösterir.";
        this.noAnswerTitle = "Cevap yok";
        this.unansweredCallDescription = "Cevaplanmayan aramadan sonra kaydetme veya geri arama seçeneği ile beraber arayan kimliğini gösterir.";
        this.realtimeCallerId = "Gerçek zamanlı Arayan Kimliği";
        this.callerIdDescription = "Arayanları tanımla - rehberinizde kayıtlı olmasa bile.";
        this.extras = "Ekstralar";
        this.showCallerIdContacts = "Rehberdeki kontaktlar için arayan bilgisi göster";
        this.realtimeCallerIdPlacement = "’Gerçek zamanlı Arayan Kimliği’ nin ekrandaki konumu";
        // A suffix fragment like foundIn. realtimeCallerIdPlacement shows it joined after a quoted
        // name.
        this.placement = "nin ekrandaki konumu";
        this.top = "Üst";
        this.center = "Orta";
        this.bottom = "Alt";
        this.about = "Hakkında";
        this.readTerms = "Kullanım ve Gizlilik Kurallarını Oku";
        this.version = "Versiyon";
        this.currentScreen = "Mevcut ekran";
        this.changesNotice = "Değişiklikler birkaç dakika içinde geçerli olacaktır";
        this.pleaseNote = "Lütfen Dikkat";
        this.realtimeCallerIdNote = "Gerçek zamanlı Arayan Kimliği sadece en az bir Arayan Kimliği özelliği aktive edildiğinde çalışacaktır.";
        this.freeCallerIdTitle = "Ücretsiz Arayan Kimliği";
        // Same layout as the other tables: no subject, \n\n breaks, and readTerms as the last
        // paragraph. goToApp is never assigned in this constructor, so it keeps whatever value
        // StringTable gives it.
        this.freeCallerIdDescription = "artık ücretsiz Arayan Kimliği özelliğine sahip. Uygulama sizin için aramaları tanımlayacak - kişi rehberinizde kayıtlı olmasa bile Arayan Kimliği arama sonrasında pop-up olarak belirecektir.\n\nArayan kimliği’ni dilediğiniz zaman ayarlar’dan aktif / devre dışı duruma getirebilirsiniz.\n\nKullanım ve Gizlilik Kurallarını Oku";
    }
}
