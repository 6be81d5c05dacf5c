/*
 * Supplies Vietnamese text for every field of the inherited string table used by the caller ID
 * screens. The fields cover call results, contact and rating actions, settings entries with
 * descriptions, popup placement options and the about section. All assignments happen in the
 * constructor alone, so an instance is complete as soon as it is built.
 */
package unnamed;

public final class CallerIdStringsVi extends LocalizedStrings.StringTable {
  /**
   * Access is protected, but the class is final, so in practice only code in this package can
   * build the table.
   */
  protected CallerIdStringsVi() {
    noNetworkResults = "Đã không có kết quả nào do vùng phủ sóng của mạng kém.";
    
    // Uses three plain dots, unlike the single ellipsis character in the Ukrainian table.
    privateNumber = "Số cá nhân...";
    searching = "Đang tìm kiếm...";
    callComplete = "Cuộc gọi hoàn tất";
    noAnswer = "Không trả lời";
    other = "Khác";
    redial = "Gọi lại";
    callNow = "Gọi bây giờ!";
    save = "Lưu";
    
    // The ##1 token is left as written inside the text, and only the surrounding words are
    // translated.
    missedCallAt = "Cuộc gọi nhỡ tại: ##1";
    contactSaved = "Liên lạc đã lưu";
    newContact = "Liên lạc mới";
    send = "Gửi";
    
    foundIn = "Đã tìm thấy trong";
    foundInContacts = "Đã tìm thấy trong danh bạ";
    
    // Review screen
    writeReview = "Viết một bình luận (tuỳ chọn)";
    ratingSent = "Đánh giá đã gửi đi";
    rateCompany = "Xếp hạng công ty này";
    
    // Settings screen
    settings = "thiết lập";
    callerIdSettings = "Thiết lập ID Người gọi";
    missedCall = "Cuộc gọi nhỡ";
    missedCallDescription = "ID Người gọi sau một cuộc gọi nhỡ với tuỳ chọn lưu lại số hoặc gọi lại.";
    // Uses a different word order from callComplete; the two fields are separate, so each screen
    // can carry its own phrasing.
    completedCall = "Hoàn tất cuộc gọi";
    completedCallDescription = "ID Người gọi sau một cuộc gọi được hoàn tất với tuỳ chọn lưu lại số hoặc gọi lại.";
    noAnswerTitle = "Không trả lời";
    unansweredCallDescription = "ID Người gọi sau một cuộc gọi không trả lời với tùy chọn lưu lại số hoặc gọi lại.";
    realtimeCallerId = "ID người gọi thời gian thực";
    callerIdDescription = "Nhận diện người gọi - ngay cả những người không có trong danh sách liên lạc của bạn.";
    extras = "Thêm";
    showCallerIdContacts = "Hiển thị ID người gọi cho các liên lạc trong danh bạ điện thoại";
    
    realtimeCallerIdPlacement = "Bố trí ID người gọi thời gian thực";
    placement = "Chỗ đặt";
    top = "Trên cùng";
    center = "Ở giữa";
    bottom = "Dưới đáy";
    
    // About screen
    about = "Thông tin về";
    readTerms = "Đọc Cách sử dụng và các Điều khoản về Quyền Riêng tư";
    version = "Phiên bản";
    currentScreen = "Màn hình hiện tại";
    
    // Changes notice
    changesNotice = "Các thay đổi sẽ có hiệu lực trong một vài phút";
    
    pleaseNote = "Xin hãy lưu ý";
    realtimeCallerIdNote = "ID người gọi thời gian thực chỉ có thể hoạt động với ít nhất một tính năng ID người gọi khác đã được kích hoạt.";
    
    freeCallerIdTitle = "ID Người gọi Miễn phí";
    // Begins in lowercase mid-sentence, so it reads as a continuation of text placed before it;
    // the escaped newlines create three paragraphs.
    freeCallerIdDescription = "hiện có ID người gọi miễn phí. Nó sẽ nhận diện người gọi cho bạn - ngay cả khi những người này không có trong danh sách liên lạc của bạn. ID Người gọi sẽ hiển thị như một cửa sổ pop-up sau các cuộc gọi và bạn có thể hoàn toàn điều chỉnh nó thành các ưu tiên của bạn.\n\nKích hoạt/giải hoạt ID người gọi trong các thiết lập bất kỳ lúc nào.\n\nĐọc Cách sử dụng và các Điều khoản về Quyền riêng tư";
    
    goToApp = "Đi đến ứng dụng";
  }
}
