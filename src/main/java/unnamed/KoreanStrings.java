/*
 * Fills a Korean string table in its constructor. It covers texts for call outcomes, actions to
 * save or redial a number, rating prompts, caller ID settings labels and a first-run notice. Each
 * value is assigned to a field inherited from LocalizedStrings.StringTable, so the shared table
 * type decides how the texts are picked and shown.
 */
package unnamed;

public final class KoreanStrings extends LocalizedStrings.StringTable{
    
    /**
     * Protected, so only the same package or a subclass can create the table; every field is set
     * on construction and no other method is shown.
     */
    protected KoreanStrings() {
        this.noNetworkResults = "네트워크 연결이 원활하지 않아 결과를 얻을 수 없었습니다.";
        this.privateNumber = "개인 번호...";
        this.searching = "검색 중...";
        this.callComplete = "전화 완료";
        this.noAnswer = "응답 없음";
        this.other = "기타";
        this.redial = "다시 걸기";
        this.callNow = "지금 전화하세요!";
        this.save = "저장";
        this.missedCallAt = "부재 중 전화: ##1";
        this.contactSaved = "연락처 저장됨";
        this.newContact = "새로운 연락처";
        this.send = "전송";
        // The leading space is part of the value; trimming it would change any text built by
        // joining this string to another.
        this.foundIn = " 에서 찾음";
        this.foundInContacts = "연락처에서 찾음";
        this.writeReview = "후기 작성하기(선택)";
        this.ratingSent = "별점 전송됨";
        this.rateCompany = "이 회사 평가하기";
        this.settings = "설정";
        this.callerIdSettings = "전화 ID 설정";
        this.missedCall = "부재 중 전화";
        this.missedCallDescription = "부재 중 전화의 전화 ID는 번호를 저장하거나 다시 걸 수 있습니다.";
        this.completedCall = "완료된 전화";
        this.completedCallDescription = "완료된 전화의 전화 ID는 번호를 저장하거나 다시 걸 수 있습니다.";
        this.noAnswerTitle = "응답 없음";
        this.unansweredCallDescription = "응답없는 전화의 전화 ID는 번호를 저장하거나 다시 걸 수 있습니다.";
        this.realtimeCallerId = "실시간 전화 ID";
        this.callerIdDescription = "연락처에 없는 사람이더라도 수신자를 확인하세요.";
        this.extras = "추가";
        this.showCallerIdContacts = "전화번호부에 있는 연락처에 대한 전화 ID 표시";
        this.realtimeCallerIdPlacement = "실시간 전화 ID 위치";
        this.placement = "위치 선정";
        this.top = "맨 위";
        this.center = "중간";
        this.bottom = "맨 아래";
        this.about = "정보";
        this.readTerms = "사용 및 개인 정보 보호 약관을 읽으세요";
        this.version = "버전";
        this.currentScreen = "현재 화면";
        this.changesNotice = "변경 사항이 몇 분 안에 적용됩니다";
        this.pleaseNote = "주의하실 점";
        this.realtimeCallerIdNote = "실시간 전화 ID는 적어도 다른 전화 ID 기능이 하나 이상 활성화되어 있어야 사용할 수 있습니다.";
        this.freeCallerIdTitle = "무료 전화 ID";
        // The two blank-line breaks come from the embedded \n\n sequences, and the closing
        // sentence repeats the readTerms text.
        this.freeCallerIdDescription = "이제 무료 전화 ID가 생겼습니다. 연락처에 없는 사람이라도 누구인지 밝혀낼 수 있습니다. 전화 후 전화 ID가 팝업으로 뜨며 원하는 대로 조정하실 수 있습니다.\n\n언제든지 설정에서 전화 ID를 활성/비활성화 하세요.\n\n사용 및 개인 정보 보호 약관을 읽으세요";
        this.goToApp = "앱으로 가기";
    }
}
