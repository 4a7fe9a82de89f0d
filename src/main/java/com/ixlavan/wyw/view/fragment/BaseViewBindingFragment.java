/*
 * Base for fragments whose layout comes from a generated view binding class, found at runtime from
 * the subclass's type argument. onCreateView finds that class's static inflate(LayoutInflater,
 * ViewGroup, boolean) by reflection, stores the result in binding, passes its root to initViews
 * and returns it. onViewCreated then creates the CompositeDisposable behind addDisposable.
 * onDestroyView clears those subscriptions and drops binding, so both are usable only while the
 * view exists.
 */
package com.ixlavan.wyw.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.trello.rxlifecycle3.components.support.RxFragment;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseViewBindingFragment<VB extends ViewBinding> extends RxFragment {
    private CompositeDisposable disposables;
    protected VB binding;
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
    public abstract void initViews(@Nullable Bundle savedInstanceState, View rootView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The runtime class's direct superclass must be parameterized, with the binding class as
        // its first type argument, as in class F extends BaseViewBindingFragment<FooBinding>.
        // Otherwise these casts throw, and they sit outside the try block.
        Type genericSuperclass = getClass().getGenericSuperclass();
        ParameterizedType type = (ParameterizedType) genericSuperclass;
        Type[] arguments = type.getActualTypeArguments();
        Class<VB> clazz = (Class<VB>)arguments[0];
        try {
            Method method = clazz.getDeclaredMethod("inflate",
                    LayoutInflater.class, ViewGroup.class, boolean.class);
            // inflate is static, so the receiver is null. Passing false keeps the root unattached,
            // because onCreateView must return it for the framework to add.
            binding = (VB)method.invoke(null, inflater, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        initViews(savedInstanceState, binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        // The fragment can outlive its view, so binding is dropped here to stop it holding the old
        // view tree. Code must not read binding after this point.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disposables = new CompositeDisposable();
    }

}
