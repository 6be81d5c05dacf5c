/*
 * Supplies the Japanese texts for the inherited string fields of LocalizedStrings.StringTable, for
 * the call screen, the settings screen and the caller ID notices. It has no behaviour other than
 * assigning the fields in its constructor.
 */
package unnamed;

public final class JapaneseStrings extends LocalizedStrings.StringTable {

    /**
     * Protected, so instances come from the string table hierarchy or this package rather than
     * from arbitrary callers.
     */
    protected JapaneseStrings() {
        noNetworkResults = "電波の受信状況が悪いため結果を表示できません。";
        privateNumber = "私用電話番号...";
        searching = "検索中...";
        callComplete = "通話終了";
        noAnswer = "着信しませんでした";
        other = "その他";
        redial = "リダイアル";
        callNow = "今すぐコールする！";
        save ="保存";
        // The ##1 marker is kept unchanged inside the translated text, exactly as written in the
        // other fields.
        missedCallAt = "##1に着信がありました";
        contactSaved = "連絡先が保存されました";
        newContact = "新規連絡先";
        send = "送信";
        // Starts with a space, unlike foundInContacts, so it follows a source name directly.
        foundIn = " 内に発見しました";
        foundInContacts = "連絡先内に発見しました";
        writeReview = "レビューを書く（任意）";
        ratingSent = "レビューが送信されました";
        rateCompany = "会社の評価";
        settings = "設定";
        callerIdSettings = "発信者番号通知機能設定";
        missedCall = "不在着信";
        missedCallDescription = "不在着信後に発信者番号が表示され、番号保存またはかけ直しのオプションが表示されます。";
        completedCall = "終了した通話";
        completedCallDescription = "通話終了後に発信者番号が表示され、番号保存またはかけ直しのオプションが表示されます。";
        noAnswerTitle = "着信しませんでした";
        unansweredCallDescription = "不在着信の後に発信者番号が表示され、番号保存またはかけ直しのオプションが表示されます。";
        realtimeCallerId = "リアルタイム発信者番号通知" ;
        callerIdDescription = "発信者を特定 - あなたの連絡先リストにない発信者も特定します。";
        extras = "追加オプション";
        showCallerIdContacts = "電話帳内の連絡先の発信者番号を表示";
        realtimeCallerIdPlacement = "リアルタイム発信者番号の配置";
        placement = "プレースメント";
        top = "上部";
        center = "中央";
        bottom = "下部";
        about = "設定について";
        readTerms = "「利用とプライバシーの規約」をお読みください";
        version = "バージョン";
        currentScreen = "現在の画面";
        changesNotice = "数分で変更が有効になります";
        pleaseNote = "注意:";
        realtimeCallerIdNote = "リアルタイム発信者番号通知は、少なくても他にひとつの発信者番号通知機能が有効でなければ有効にできません";
        freeCallerIdTitle = "無料発信者番号通知";
        freeCallerIdDescription = "に無料発信者番号通知機能が加わりました。連絡先リストにない発信者も特定可能です。発信者番号通知は通話後にポップアップとして表示され、お好みに合わせて調整していただけます。\n\n発信者番号通知機能は設定からいつでもオンまたはオフにすることができます。\n\n「利用とプライバシーの規約」をお読みください";
        goToApp = "アプリに移動";
    }
}
