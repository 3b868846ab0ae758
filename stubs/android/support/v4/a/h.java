package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's fragment, on the platform's android.app.Fragment: the
 * platform's callbacks reach the short names that subclasses override.
 */
public class h extends Fragment {
   public void b(Bundle arguments) {
      setArguments(arguments);
   }

   public Bundle c() {
      return getArguments();
   }

   public Context e() {
      return getContext();
   }

   public Activity f() {
      return getActivity();
   }

   public View k() {
      return getView();
   }

   public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return null;
   }

   public void a(View view, Bundle savedInstanceState) {
   }

   public void a(int requestCode, int resultCode, Intent data) {
   }

   public void m() {
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return a(inflater, container, savedInstanceState);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      a(view, savedInstanceState);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      a(requestCode, resultCode, data);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      m();
   }
}
