public final class TextResources {
    static String newGameLabel, continueLabel, helpLabel, otherGameLabel;
    static String stageWordLabel, selectLabel, stageLabel, yesLabel, noLabel;
    static String topUpNotice1, topUpNotice2, topUpNotice3, storeLabel, priceLabel, topUpBeliLabel,
            goldLabel, orLabel, topUpLabel, toLabel, topUpSuccessMsg, networkErrorMsg;
    static String exitLabel, backLabel, questLabel;
    static String smsNumberA, smsNumberB, smsNumberC, buyCommand;
    static int language;

    /**
     * Assigns every shared static label, so each construction overwrites the previous values;
     * language restarts at zero, Vietnamese.
     */
    public TextResources(int enableOtherMenu) {
        language = 0;
        newGameLabel = "CHƠI MỚI";
        continueLabel = "CHƠI TIẾP";
        helpLabel = "HƯỚNG DẪN";
        otherGameLabel = "GAME KHÁC";
        exitLabel = "thoát";
        backLabel = "trở về";
        selectLabel = "chọn";
        stageLabel = "MÀN";
        yesLabel = "có";
        noLabel = "không";
        stageWordLabel = "màn";
        storeLabel = "CỬA HÀNG";
        priceLabel = "Giá";
        topUpBeliLabel = "Nạp Beli ";
        goldLabel = "Vàng";
        orLabel = "Hoặc";
        // Screens 230 px wide or less get shorter wording of the same three notices.
        if (GameCanvas.screenWidth > 230) {
            topUpNotice1 = "Mức phí để nạp 1200 Beli là 5000 vnđ.";
            topUpNotice2 = "Mức phí để nạp 2700 Beli là 10000 vnđ.";
            topUpNotice3 = "Mức phí để nạp 6000 Beli là 15000 vnđ.";
        } else {
            topUpNotice1 = "Phí nạp 1200 Beli là 5000 vnđ.";
            topUpNotice2 = "Phí nạp 2700 Beli là 10000 vnđ.";
            topUpNotice3 = "Phí nạp 6000 Beli là 15000 vnđ.";
        }
        toLabel = "tới";
        topUpLabel = "nạp";
        topUpSuccessMsg = "Bạn đã nạp thành công !";
        networkErrorMsg = "Lỗi đường truyền !";
        questLabel = "Nhiệm vụ: ";
        smsNumberA = "sms://6555";
        smsNumberB = "sms://6655";
        smsNumberC = "sms://6755";
        // Reads TMidlet.count when this runs, so that value must be set before construction.
        buyCommand = "GO BUY " + TMidlet.count;
    }
}
