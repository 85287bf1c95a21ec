package com.nd.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.chat.util.EmojiData;

import java.util.ArrayList;

/**
 * One page of the face panel: a grid of the faces of one category, ending with the backspace key.
 */
public class FacePageFragment extends Fragment {
	private static final String ARG_FACES = "faces";

	public interface OnFacePageClickListener {
		void selectedFace(String content);
	}

	private OnFacePageClickListener mListener;

	public static FacePageFragment newInstance(ArrayList<String> faces) {
		FacePageFragment fragment = new FacePageFragment();
		Bundle args = new Bundle();
		args.putStringArrayList(ARG_FACES, faces);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnFacePageClickListener(OnFacePageClickListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ArrayList<String> faces = new ArrayList<String>(getArguments().getStringArrayList(ARG_FACES));
		faces.add(EmojiData.sysBack);
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(7);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, faces) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				String face = getItem(position);
				view.setGravity(Gravity.CENTER);
				view.setText(EmojiData.sysBack.equals(face) ? "\u232B" : EmojiData.getExpressionString(getContext(), face, 0));
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.selectedFace(faces.get(position));
				}
			}
		});
		return grid;
	}
}
