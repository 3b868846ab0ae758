package ru.cyvetec.balanceshot_free;

class MainScreen$2$1$1 implements Runnable {
final MainScreen$2$1 parent;

MainScreen$2$1$1(MainScreen$2$1 from) {
        this.parent = from;
}
        @Override
        public void run() {
                // Calls onRestart on the activity reached through the enclosing instances.
                parent.parent.this$0.onRestart();
        }}
