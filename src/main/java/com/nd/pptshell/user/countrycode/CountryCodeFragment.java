/*
 * Shows a scrollable list of country calling codes with a letter index on the right, and reports
 * the chosen country to the host through OnFragmentListener. onViewCreated picks Chinese or
 * English from the saved language and restores the last picked row from shared preferences. It
 * then wires the title bar, index and list. Finally readList builds CountryCodeData on an IO
 * thread and fills the adapter on the main thread. Picks are saved under COUNTRY, COUNTRY_EN,
 * COUNTRY_CODE and COUNTRY_SELECTED, so the next visit scrolls back to the same row.
 */
package com.nd.pptshell.user.countrycode;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.fragment.BaseFragment;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 国家码页面
 */
public class CountryCodeFragment extends BaseFragment implements LetterView.OnLetterClickListener, View.OnTouchListener {

    private TitleBar titleBar;

    /** 数据对象（国家码列表、字母表） */
    private CountryCodeData data;

    /** 国家码列表控件 */
    private ListView listView;

    /** 适配器 */
    private CountryCodeAdapter countryCodeAdapter;

    /** 国家码列表（包括字母） */
    private List<CountryCodeItem> arr;

    /** 右侧字母表 */
    private LetterView letterView;

    /** 切换界面回调 */
    private OnFragmentListener onFragmentListener;

    /**
     * Set before the view is created. Each use checks for null, so without a listener back does
     * nothing and a pick is only saved.
     */
    public void setOnFragmentListener(OnFragmentListener onFragmentListener) {
        this.onFragmentListener = onFragmentListener;
    }

    /** 是否是中文环境 */
    private boolean isUseChinese=true;

    /** 上次选中的位置 */
    private int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_country_code, container, false);
        v.setOnTouchListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String lang = PreferenceCache.getLanguageType(getActivity());
        // Only the language types zh, tw and hk count as Chinese. This flag chooses both the sort
        // key and which name each row shows.
        if(lang.equals("zh") || lang.equals("tw") || lang.equals("hk")){
            isUseChinese = true;
        }else{
            isUseChinese = false;
        }
        final SharedPreferencesUtil sharePreference = new SharedPreferencesUtil(getActivity());
        // COUNTRY_SELECTED holds a list position that counts header rows, so it points at the same
        // country only while the list built from the asset is unchanged. It is 0 when nothing was
        // picked yet.
        final int selected = sharePreference.getInt("COUNTRY_SELECTED", 0);
        selectedPosition = selected;

        titleBar = (TitleBar) findById(view, R.id.titleBar);

        titleBar.setTitle(getString(R.string.country_code));
        titleBar.showBackButton(true);
        titleBar.showRightButton(false);
        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFragmentListener != null) {
                    onFragmentListener.onBack();
                }
            }
        });

        letterView = (LetterView) findById(view, R.id.letter_view);
        letterView.setLetterClickListener(this);

        listView = (ListView) findById(view, R.id.country_code_listview);
        countryCodeAdapter = new CountryCodeAdapter();
        listView.setAdapter(countryCodeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // arr includes header rows, so the clicked position maps straight onto it. Header
                // taps are ignored; only real countries are reported and saved.
                final CountryCodeItem item = arr.get(position);
                if (!item.isSubTitle) {
                    if (onFragmentListener != null) {
                        onFragmentListener.onCodeChanged(item);
                    }
                    sharePreference.putString("COUNTRY", item.country_name_cn);
                    sharePreference.putString("COUNTRY_EN", item.country_name_en);
                    sharePreference.putString("COUNTRY_CODE", item.country_code);
                    sharePreference.putInt("COUNTRY_SELECTED", position);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The adapter is still empty here, so the scroll is repeated in readList once rows exist.
        listView.setSelection(selected); // 滑动条显示到当前选中位置
        readList();
    }

    private void readList() {
        // The emitter calls onNext only, never onCompleted. Reading and parsing the asset run on
        // the IO scheduler, while the sorting and header insertion in getCodeList run in onNext on
        // the main thread.
        Observable.create(new Observable.OnSubscribe<CountryCodeData>() {

            @Override
            public void call(Subscriber<? super CountryCodeData> subscriber) {
                subscriber.onNext(new CountryCodeData(getActivity(), isUseChinese));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CountryCodeData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("CountryCodeFragment", e.getMessage());
                    }

                    @Override
                    public void onNext(CountryCodeData countryCodeData) {
                        data = countryCodeData;
                        // getCodeList sorts and inserts headers, and only that call fills the
                        // letter list, so it must run before getLetters.
                        arr =  data.getCodeList();
                        letterView.setLetters(data.getLetters());
                        letterView.invalidate();

                        // The adapter keeps its own copy. arr and that copy hold the same rows,
                        // which lets onItemClick index arr with adapter positions.
                        countryCodeAdapter.setList(arr);
                        countryCodeAdapter.notifyDataSetChanged();
                        listView.setSelection(selectedPosition); // 滑动条显示到当前选中位置
                    }
                });
    }

    /**
     * Unchecked generic cast: the caller's target type decides the cast, and a mismatch fails with
     * ClassCastException at the assignment.
     */
    public <T> T findById(View v, int id) {
        return (T) v.findViewById(id);
    }

    @Override
    public void onLetterClick(String letter) {
        // Jumps to the first row whose head letter matches, or to the top when none does.
        listView.setSelection(countryCodeAdapter.getPositionByLetter(letter));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch on the root keeps taps from reaching views behind this fragment.
        return true;
    }

    /**
     * Holds a row's views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView countryTxv;
        TextView codeTxv;
        View dotLine;
    }

    private class CountryCodeAdapter extends BaseAdapter {

        private List<CountryCodeItem> list = new ArrayList<CountryCodeItem>();

        public void setList(List<CountryCodeItem> list){
            // Copies the list, so later changes to the caller's list do not reach the adapter
            // until setList is called again.
            this.list = new ArrayList<CountryCodeItem>(list);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CountryCodeItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CountryCodeItem item = getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_country_code, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.countryTxv = (TextView) findById(convertView, R.id.txv_country);
                viewHolder.codeTxv = (TextView) findById(convertView, R.id.txv_code);
                viewHolder.dotLine = findById(convertView, R.id.dot_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows can switch between header and country, so each property set in one
            // branch is set again in the other. Headers are 20 dp tall with small muted text and
            // no code; countries are 48 dp tall and show their code.
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            if (item.isSubTitle){
                viewHolder.codeTxv.setVisibility(View.GONE);
                lp.height = DensityUtil.dip2px(mContext, 20);
                viewHolder.countryTxv.setTextSize(12);
                viewHolder.countryTxv.setTextColor(Color.parseColor("#a69d8b"));
                viewHolder.dotLine.setVisibility(View.GONE);
                convertView.setBackgroundResource(R.drawable.view_separate_bg);
            }else{
                viewHolder.codeTxv.setVisibility(View.VISIBLE);
                viewHolder.codeTxv.setText(item.country_code);
                lp.height = DensityUtil.dip2px(mContext, 48);
                convertView.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.countryTxv.setTextSize(14);
                viewHolder.countryTxv.setTextColor(Color.parseColor("#6f6455"));
                // The divider under a country is hidden when the next row is a header, so no
                // divider sits directly above a header.
                if (position+1<list.size() && getItem(position+1).isSubTitle){
                    viewHolder.dotLine.setVisibility(View.GONE);
                }else{
                    viewHolder.dotLine.setVisibility(View.VISIBLE);
                }
            }
            // Header rows carry the letter in both names, so the same code shows them in either
            // language.
            if(CountryCodeFragment.this.isUseChinese){
                viewHolder.countryTxv.setText(item.country_name_cn!=null?item.country_name_cn:"");
            }else{
                viewHolder.countryTxv.setText(item.country_name_en!=null?item.country_name_en:"");
            }
            return convertView;
        }

        /** 按字母定位 */
        public int getPositionByLetter(String letter) {
            // Header rows use the letter itself as head letter, so for a letter that has a group
            // the header row matches first and the list lands on it. A letter without rows returns
            // 0.
            int select = 0;
            for (int i = 0; i < list.size(); i++) {
                if (letter.equals(list.get(i).headLetter)) {
                    select = i;
                    break;
                }
            }
            return select;
        }
    }

    /**
     * Implemented by the host: onBack for the title bar back button, and onCodeChanged with the
     * tapped country before its values are saved.
     */
    public interface OnFragmentListener{
        void onBack();
        void onCodeChanged(CountryCodeItem item);
    }
}
