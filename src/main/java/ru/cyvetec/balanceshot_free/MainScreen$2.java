package ru.cyvetec.balanceshot_free;

class MainScreen$2 {
final MainScreen this$0;

MainScreen$2(MainScreen screen) {
        this.this$0 = screen;
}
}
