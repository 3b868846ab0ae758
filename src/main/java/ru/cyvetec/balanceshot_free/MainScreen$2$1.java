package ru.cyvetec.balanceshot_free;

class MainScreen$2$1 {
final MainScreen$2 parent;

MainScreen$2$1(MainScreen$2 from) {
        this.parent = from;
}
}
